/*
 * Hosts the image selection step of comic translation. Callers launch it through start with an
 * illust and a user id, which onCreate reads back from the intent and passes to
 * ImageSelectionScreen along with the injected purchase service. The screen's callbacks handle
 * navigation: going back finishes this activity, a selection opens ComicTranslateActivity, and
 * recharge and info screens open on top of it.
 */
package com.welmelio.home.client.comic.translate

import androidx.activity.ComponentActivity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.welmelio.home.client.novel.NovelActivity
import com.welmelio.home.client.recharge.models.PurchaseService
import com.welmelio.home.client.theme.PixivliteTheme
import com.welmelio.pixivhelper.illust.Illust
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(ComponentActivity::class)
class ImageSelectionActivity : Hilt_ImageSelectionActivity() {

    /**
     * Hilt fills this during super.onCreate, so it can only be used after that call.
     */
    @Inject
    lateinit var purchaseService: PurchaseService

    private lateinit var illust: Illust
    private var userId: Long = 0

    companion object {
        private const val EXTRA_ILLUST = "extra_illust"
        private const val EXTRA_USER_ID = "extra_user_id"

        /**
         * Sets both extras that onCreate reads back.
         */
        fun start(context: Context, illust: Illust, userId: Long) {
            val intent = Intent(context, ImageSelectionActivity::class.java).apply {
                putExtra(EXTRA_ILLUST, illust)
                putExtra(EXTRA_USER_ID, userId)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing illust extra throws here, so every launch must carry one, as start does.
        illust = intent.getParcelableExtra<Illust>(EXTRA_ILLUST)!!
        // Falls back to 0 when no user id was passed.
        userId = intent.getLongExtra(EXTRA_USER_ID, 0)

        setContent {
            PixivliteTheme {
                // A selection ignores the chosen value and opens translation with only the user
                // id, then finishes so that back skips this screen.
                ImageSelectionScreen(
                    illust = illust,
                    userId = userId,
                    purchaseService = purchaseService,
                    onNavigateBack = { finish() },
                    onSelected = { _ ->
                        ComicTranslateActivity.start(this, userId)
                        finish()
                    },
                    onNavigateToRecharge = {
                        val intent = Intent(this, NovelActivity::class.java).apply {
                            putExtra("navigate_to", "recharge")
                        }
                        startActivity(intent)
                    },
                    onShowInfo = {
                        startActivity(ComicTranslateInfoActivity.newIntent(this))
                    }
                )
            }
        }
    }
}
