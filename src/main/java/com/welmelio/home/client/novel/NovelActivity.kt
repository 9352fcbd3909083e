/*
 * Activity that hosts the novel screens: it obtains four view models scoped to itself and passes
 * them, with a remembered AppHomeState, into NavigationView wrapped in the app theme.
 */
package com.welmelio.home.client.novel

import androidx.activity.ComponentActivity
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelProvider
import com.welmelio.home.client.novel.bookmark.NovelBookmarkViewModel
import com.welmelio.home.client.novel.series.NovelSeriesViewModel
import com.welmelio.home.client.recharge.RechargeViewModel
import com.welmelio.home.client.theme.PixivliteTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * The annotation's argument is the superclass Hilt gives Hilt_NovelActivity, so the activity stays
 * a ComponentActivity while gaining injection.
 */
@AndroidEntryPoint(ComponentActivity::class)
class NovelActivity : Hilt_NovelActivity() {
    /**
     * Each lazy getter first runs when setContent reads it, after super.onCreate;
     * ViewModelProvider(this) keys the instance to this activity, so it survives configuration
     * changes.
     */
    private val viewModel by lazy {
        ViewModelProvider(this)[NovelViewModel::class.java]
    }
    private val rechargeViewModel by lazy {
        ViewModelProvider(this)[RechargeViewModel::class.java]
    }
    private val novelSeriesViewModel by lazy {
        ViewModelProvider(this)[NovelSeriesViewModel::class.java]
    }
    private val novelBookmarkViewModel by lazy {
        ViewModelProvider(this)[NovelBookmarkViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Created inside setContent because remember needs a composition; the holder lives as
            // long as this content does.
            val state = rememberAppHomeState()
            PixivliteTheme {
                NavigationView(
                    appHomeState = state,
                    viewModel = viewModel,
                    rechargeViewModel = rechargeViewModel,
                    novelSeriesViewModel = novelSeriesViewModel,
                    novelBookmarkViewModel = novelBookmarkViewModel
                )
            }
        }
    }
}
