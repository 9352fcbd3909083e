/*
 * Hosts the comic translation Compose screen. It reads the user id from the launching intent and
 * gives the screen two view models owned by this activity. It also passes callbacks that close the
 * activity or open NovelActivity with "navigate_to" set to "recharge". Callers outside the class
 * launch it through start, which sets the id extra.
 */
package com.welmelio.home.client.comic.translate

import androidx.activity.ComponentActivity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelProvider
import com.welmelio.home.client.novel.NovelActivity
import com.welmelio.home.client.recharge.RechargeViewModel
import com.welmelio.home.client.theme.PixivliteTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class ComicTranslateActivity : Hilt_ComicTranslateActivity() {

    /**
     * Stays 0 when the intent carries no id extra.
     */
    internal var userId: Long = 0L
    /**
     * Lazy, so the view model is first fetched during setContent; ViewModelProvider(this) returns
     * the same instance after configuration changes.
     */
    internal val translateViewModel: ComicTranslateViewModel by lazy { ViewModelProvider(this)[ComicTranslateViewModel::class.java] }
    internal val rechargeViewModel: RechargeViewModel by lazy { ViewModelProvider(this)[RechargeViewModel::class.java] }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContent, because the screen receives userId's value at composition.
        userId = intent.getLongExtra(EXTRA_USER_ID, 0L)
        setContent {
            PixivliteTheme {
                ComicTranslateScreen(
                    userId = userId,
                    viewModel = translateViewModel,
                    rechargeViewModel = rechargeViewModel,
                    onBack = { finish() },
                    onNavigateToRecharge = {
                        val intent = Intent(
                            this@ComicTranslateActivity,
                            NovelActivity::class.java
                        ).apply {
                            putExtra("navigate_to", "recharge")
                        }
                        startActivity(intent)
                    }
                )
            }
        }
    }

    companion object {
        private const val EXTRA_USER_ID = "extra_user_id"
        /**
         * Adds no flags, so a non-activity context would need FLAG_ACTIVITY_NEW_TASK supplied
         * elsewhere.
         */
        fun start(context: Context, userId: Long) {
            context.startActivity(Intent(context, ComicTranslateActivity::class.java).apply {
                putExtra(EXTRA_USER_ID, userId)
            })
        }
    }
}
