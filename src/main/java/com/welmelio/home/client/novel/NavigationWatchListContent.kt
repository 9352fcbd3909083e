/*
 * Renders NovelWatchListSeriesView for a navigation destination with the held app state and series
 * view model; the back-stack entry's arguments are not consulted.
 */
package com.welmelio.home.client.novel

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.welmelio.home.client.novel.series.NovelSeriesViewModel
import com.welmelio.home.client.novel.series.NovelWatchListSeriesView

internal class NavigationWatchListContent(
    private val appHomeState: AppHomeState,
    private val novelSeriesViewModel: NovelSeriesViewModel
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The series view model is handed over under the parameter name viewModel.
        NovelWatchListSeriesView(appHomeState = appHomeState, viewModel = novelSeriesViewModel)
    }
}
