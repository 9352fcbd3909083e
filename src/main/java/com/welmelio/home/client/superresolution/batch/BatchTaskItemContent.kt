/*
 * Renders one row of the batch list. It looks up the item by index, passes progress only when that
 * progress belongs to the item, and builds remembered click actions that call into the
 * coordinator.
 */
package com.welmelio.home.client.superresolution.batch

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

class BatchTaskItemContent(
    private val items: List<BatchSuperResItem>,
    private val coordinator: BatchSuperResCoordinator,
    private val androidCtx: Context,
    private val currentProgress: State<Pair<Long, Float>?>,
    private val onViewOutput: (String) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, i: Int) {
        // The index comes from the lazy list and must be within the bounds of items, or the lookup
        // throws.
        val item = items[i]
        // Reading the State here makes the row recompose whenever the progress pair changes.
        val progressPair = currentProgress.value
        // Progress is reported only for the running item it belongs to
        val progress = if (item.isRunning && progressPair != null && progressPair.first == item.id) {
            progressPair.second
        } else {
            null
        }
        val thumbnailPath = coordinator.repository.getThumbnailPath(item)
        BatchTaskItem(
            item = item,
            thumbnailPath = thumbnailPath,
            progress = progress,
            onRun = remember(androidCtx, coordinator, item) { RunWithNotificationOptInAction(androidCtx, coordinator, item) },
            onRemove = remember(coordinator, item) { RemoveItemAction(coordinator, item) },
            onRetry = remember(androidCtx, coordinator, item) { RetryWithNotificationOptInAction(androidCtx, coordinator, item) },
            onOpenOutput = item.outputUri?.let { remember(onViewOutput, it) { ViewOutputAction(onViewOutput, it) } }
        )
    }
}
