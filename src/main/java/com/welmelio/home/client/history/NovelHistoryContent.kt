package com.welmelio.home.client.history

import androidx.compose.runtime.Composable
import com.welmelio.home.client.history.compose.NovelHistoryScreen

/**
 * The novel history list; a new refreshTick reloads it from the store.
 */
@Composable
fun NovelHistoryContent(refreshTick: Int) {
    NovelHistoryScreen(historyHelper = HistoryHelper.instance, refreshKey = refreshTick)
}
