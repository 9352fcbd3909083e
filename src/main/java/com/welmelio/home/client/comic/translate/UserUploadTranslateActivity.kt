/*
 * Shows UserUploadTranslateScreen inside PixivliteTheme and hands it the injected translate and
 * purchase services plus navigation callbacks. The user id arrives as an Intent extra written by
 * start. Going back and finishing an upload both close the activity. The recharge callback opens
 * NovelActivity with a navigate_to extra, and the info callback opens ComicTranslateInfoActivity.
 */
package com.welmelio.home.client.comic.translate

import androidx.activity.ComponentActivity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.welmelio.home.client.comic.translate.models.ComicTranslateService
import com.welmelio.home.client.novel.NovelActivity
import com.welmelio.home.client.recharge.models.PurchaseService
import com.welmelio.home.client.theme.PixivliteTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(ComponentActivity::class)
class UserUploadTranslateActivity : Hilt_UserUploadTranslateActivity() {
    @Inject
    lateinit var purchaseService: PurchaseService

    @Inject
    lateinit var translateService: ComicTranslateService

    private var userId: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to 0 when the extra is missing, for example if the activity is launched
        // without going through start.
        userId = intent.getLongExtra(EXTRA_USER_ID, 0L)
        setContent {
            PixivliteTheme {
                UserUploadTranslateScreen(
                    userId = userId,
                    translateService = translateService,
                    purchaseService = purchaseService,
                    onBack = { finish() },
                    onUploadComplete = { finish() },
                    onNavigateToRecharge = {
                        startActivity(
                            Intent(this, NovelActivity::class.java).apply {
                                putExtra("navigate_to", "recharge")
                            }
                        )
                    },
                    onNavigateToInfo = {
                        startActivity(ComicTranslateInfoActivity.newIntent(this))
                    },
                )
            }
        }
    }

    companion object {
        private const val EXTRA_USER_ID = "extra_user_id"

        /**
         * Writes the id under the same private key that onCreate reads, so callers never handle
         * the key themselves.
         */
        fun start(context: Context, userId: Long) {
            val intent = Intent(context, UserUploadTranslateActivity::class.java)
            intent.putExtra(EXTRA_USER_ID, userId)
            context.startActivity(intent)
        }
    }
}
