/*
 * Renders SearchResultView for a navigation destination from the app state and novel view model
 * held since construction; nothing is read from the route arguments.
 */
package com.welmelio.home.client.novel

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.welmelio.home.client.novel.search.SearchResultView

internal class NavigationSearchResultContent(
    private val appHomeState: AppHomeState,
    private val viewModel: NovelViewModel,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry
    ) {
        SearchResultView(
            appHomeState = appHomeState,
            viewModel = viewModel
        )
    }
}
