/*
 * Emits two tabs whose selection mirrors selectedTab and whose clicks ask the view model to switch
 * tabs. The index flows one way: the view model changes it, and the tabs recompose from the value
 * they read.
 */
package com.welmelio.home.client.comic.translate

import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class TranslateTabs(
    private val viewModel: ComicTranslateViewModel,
    private val selectedTab: State<Int>
) {
    @Composable
    operator fun invoke() {
        // Index 0 marks the in-progress tab and 1 the completed one, so any other value leaves
        // both unselected.
        Tab(
            selected = selectedTab.value == 0,
            onClick = { viewModel.selectTab(0) },
            text = { Text("In progress") }
        )
        Tab(
            selected = selectedTab.value == 1,
            onClick = { viewModel.selectTab(1) },
            text = { Text("Completed") }
        )
    }
}
