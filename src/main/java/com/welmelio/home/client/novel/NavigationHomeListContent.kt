/*
 * Renders HomeNavigationView for a navigation destination, passing through the app state, the
 * novel view model and the series view model held since construction; no route arguments are read.
 */
package com.welmelio.home.client.novel

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.welmelio.home.client.novel.series.NovelSeriesViewModel

internal class NavigationHomeListContent(
    private val appHomeState: AppHomeState,
    private val viewModel: NovelViewModel,
    private val novelSeriesViewModel: NovelSeriesViewModel,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry
    ) {
        HomeNavigationView(
            appHomeState = appHomeState,
            viewModel = viewModel,
            novelSeriesViewModel = novelSeriesViewModel,
        )
    }
}
