/*
 * Shows the download tasks in one of three states: a centered spinner while loading, a message
 * when there are no tasks, or a scrolling list of task cards built lazily. The caller supplies the
 * task list, the loading flag and three callbacks. Each card's resume, pause and delete actions
 * call back with that card's own task, so any change to the tasks happens outside this code.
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
import androidx.compose.foundation.lazy.items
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
import com.welmelio.home.client.download.database.DownloadTable
import com.welmelio.home.client.theme.PixivliteTheme

/**
 * 下载任务列表
 */
@Composable
fun DownloadingList(
    tasks: List<DownloadTable>,
    isLoading: Boolean,
    onResume: (DownloadTable) -> Unit,
    onPause: (DownloadTable) -> Unit,
    onDelete: (DownloadTable) -> Unit,
    modifier: Modifier = Modifier
) {
    val colorScheme = PixivliteTheme.colorScheme

    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The branches are checked in order. While isLoading is true the spinner shows even if
        // tasks is non-empty, so the list only appears after loading ends.
        when {
            isLoading -> {
                CircularProgressIndicator(
                    modifier = Modifier.size(48.dp),
                    color = colorScheme.primary
                )
            }
            tasks.isEmpty() -> {
                EmptyView(stringResource(R.string.no_downloading_tasks))
            }
            else -> {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(vertical = 8.dp)
                ) {
                    // Keying items by id keeps each card's composed state tied to its task when
                    // items are removed or reordered. Ids must be unique, or LazyColumn throws.
                    items(
                        items = tasks,
                        key = { it.id }
                    ) { task ->
                        DownloadItemCard(
                            table = task,
                            onResume = { onResume(task) },
                            onPause = { onPause(task) },
                            onDelete = { onDelete(task) }
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun EmptyView(
    message: String,
    modifier: Modifier = Modifier
) {
    val colorScheme = PixivliteTheme.colorScheme
    
    // The column only wraps its content, so the outer Box's center alignment places the message in
    // the middle despite Arrangement.Top.
    Column(
        modifier = modifier.padding(32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The message is drawn in onSurface at 60% alpha, which dims it against the surface.
        Text(
            text = message,
            color = colorScheme.onSurface.copy(alpha = 0.6f),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
