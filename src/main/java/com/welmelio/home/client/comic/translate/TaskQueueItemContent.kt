/*
 * Renders one lazy-list row by casting the item at index to a translate task and drawing a
 * TaskQueueItem for it.
 */
package com.welmelio.home.client.comic.translate

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.welmelio.home.client.comic.translate.models.ComicTranslateTaskResponse

private class TaskQueueItemContent(
    private val items: List<Any?>,
    private val context: Context,
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // Throws ClassCastException if the list holds any other type.
        val task = items[index] as ComicTranslateTaskResponse
        TaskQueueItem(task = task, context = context)
    }
}
