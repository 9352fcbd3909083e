/*
 * Opens a novel series screen from the "series_id" route argument, or shows an error text when
 * that argument is missing.
 */
package com.welmelio.home.client.novel

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.welmelio.home.client.novel.series.NovelSeriesView
import com.welmelio.home.client.novel.series.NovelSeriesViewModel

internal class NavigationNovelSeriesContent(
    private val appHomeState: AppHomeState,
    private val novelSeriesViewModel: NovelSeriesViewModel,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The id stays a string and is passed to NovelSeriesView as is; null covers both a missing
        // bundle and a missing key.
        val seriesId = backStackEntry.arguments?.getString("series_id")
        if (seriesId != null) {
            NovelSeriesView(
                appHomeState = appHomeState,
                novelSeriesViewModel = novelSeriesViewModel,
                seriesId = seriesId,
            )
        } else {
            ErrorDisplayView("Novel not found")
        }
    }
}
