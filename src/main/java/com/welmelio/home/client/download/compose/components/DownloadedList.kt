/*
 * Renders the downloaded-tasks screen as a full-size, centered box. It shows a spinner while
 * loading, an empty-state message when there are no items, and otherwise a lazy list whose entries
 * are single-task or group cards, chosen by the DownloadItem subtype. Expansion and deletion are
 * not handled here: group illustIds and task ids go up through the callbacks, so the caller owns
 * the list and must pass in the updated items.
 */
package com.welmelio.home.client.download.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welmelio.home.R
import com.welmelio.home.client.download.compose.model.DownloadItem
import com.welmelio.home.client.theme.PixivliteTheme

@Composable
fun DownloadedList(
    items: List<DownloadItem>,
    isLoading: Boolean,
    onToggleExpand: (Int) -> Unit,
    onItemDelete: (Long) -> Unit,
    modifier: Modifier = Modifier
) {
    val colorScheme = PixivliteTheme.colorScheme
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // isLoading is checked first, so the spinner hides any items already present, and the
        // empty message appears only once loading is false.
        when {
            isLoading -> {
                CircularProgressIndicator(
                    modifier = Modifier.size(48.dp),
                    color = colorScheme.primary
                )
            }
            items.isEmpty() -> {
                EmptyView(stringResource(R.string.no_downloaded_tasks))
            }
            else -> {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(vertical = 8.dp)
                ) {
                    // A task with id 5 gets the key "single_5" and a group with illustId 5 gets
                    // "group_5", so the keys stay unique. Group cards receive onItemDelete
                    // unchanged, so deleting a task inside a group reaches the same handler, with
                    // that task's id.
                    items(
                        count = items.size,
                        // Prefixes keep single-task keys and group keys from colliding
                        key = { index ->
                            when (val item = items[index]) {
                                is DownloadItem.Single -> "single_${item.task.id}"
                                is DownloadItem.Group -> "group_${item.illustId}"
                            }
                        }
                    ) { index ->
                        when (val item = items[index]) {
                            is DownloadItem.Single -> DownloadedItemCard(
                                table = item.task,
                                onDelete = { onItemDelete(item.task.id) }
                            )
                            is DownloadItem.Group -> DownloadedGroupCard(
                                group = item,
                                onToggleExpand = { onToggleExpand(item.illustId) },
                                onItemDelete = onItemDelete
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Takes an already resolved string, and the column wraps its content, so the parent Box's Center
 * alignment decides where the message sits.
 */
@Composable
private fun EmptyView(message: String, modifier: Modifier = Modifier) {
    val colorScheme = PixivliteTheme.colorScheme
    
    Column(
        modifier = modifier.padding(32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = message,
            color = colorScheme.onSurfaceVariant,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
