/*
 * Wraps HomeContainer as a navigation destination body: it holds the app state and four view
 * models given at construction, and invoke hands them all to HomeContainer unchanged. No route
 * arguments are read.
 */
package com.welmelio.home.client.novel

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.welmelio.home.client.novel.bookmark.NovelBookmarkViewModel
import com.welmelio.home.client.novel.home.HomeContainer
import com.welmelio.home.client.novel.series.NovelSeriesViewModel
import com.welmelio.home.client.recharge.RechargeViewModel

internal class NavigationHomeContainerContent(
    private val appHomeState: AppHomeState,
    private val viewModel: NovelViewModel,
    private val rechargeViewModel: RechargeViewModel,
    private val novelSeriesViewModel: NovelSeriesViewModel,
    private val novelBookmarkViewModel: NovelBookmarkViewModel,
) {
    /**
     * A composable operator, so an instance can be called like a function with the arguments a
     * navigation destination's content receives.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry
    ) {
        HomeContainer(
            appHomeState = appHomeState,
            viewModel = viewModel,
            rechargeViewModel = rechargeViewModel,
            novelSeriesViewModel = novelSeriesViewModel,
            novelBookmarkViewModel = novelBookmarkViewModel,
        )
    }
}
