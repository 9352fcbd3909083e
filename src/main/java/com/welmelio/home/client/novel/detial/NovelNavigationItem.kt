/*
 * Renders the navigation buttons for a novel's series, passing the app home state along with the
 * novel's seriesNavigation data.
 */
package com.welmelio.home.client.novel.detial

import androidx.compose.runtime.Composable

import com.welmelio.home.client.novel.AppHomeState
import com.welmelio.home.client.novel.model.ParsedNovel

@Composable
internal fun NovelNavigationItem(
    appHomeState: AppHomeState,
    novel: ParsedNovel
) {
    // Navigation buttons
    NovelNavigationButtons(appHomeState, novel.seriesNavigation)
}
