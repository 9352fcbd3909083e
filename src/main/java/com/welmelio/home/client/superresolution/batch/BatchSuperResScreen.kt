/*
 * Draws the batch super-resolution queue from the coordinator's queue flow and sends every press
 * back to the coordinator or to callbacks from the hosting activity. BatchSuperResScreen holds the
 * toolbar, the row of add, start-or-pause and clear-completed buttons, and either an empty message
 * or a keyed lazy list of rows. BatchTaskItem draws one row and picks its buttons from the item's
 * status. Progress is shared as one State that the list hands to its row content, and starting the
 * queue first passes through the notification opt-in.
 */
package com.welmelio.home.client.superresolution.batch

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.welmelio.home.R
import com.welmelio.home.client.theme.PixivliteTheme
import com.welmelio.home.notification.NotificationPermissionHelper
import java.io.File

/**
 * Runs action after the notification opt-in when context leads to an activity that can ask;
 * otherwise runs it at once.
 */
internal fun runSuperResWithNotificationOptIn(context: Context, action: () -> Unit) {
    // Asking for the notification permission needs an AppCompatActivity, so the context is
    // resolved to one first.
    val activity = NotificationPermissionHelper.findAppCompatActivity(context)
    if (activity != null) {
        NotificationPermissionHelper.runAfterNotificationOptIn(activity, action)
    } else {
        // Without such an activity there is nothing to ask from, so the action is not held back.
        action()
    }
}

/**
 * The batch queue: add images, start or pause the queue, clear finished items, and act on each
 * item. The list follows the Room queue; progress belongs to the running item only.
 */
@Composable
fun BatchSuperResScreen(
    coordinator: BatchSuperResCoordinator,
    onBack: () -> Unit,
    onOpenInfo: () -> Unit,
    onAddImages: () -> Unit,
    onViewOutput: (String) -> Unit,
) {
    val colors = PixivliteTheme.colorScheme
    val context = LocalContext.current
    // remember keyed on coordinator keeps one flow across recompositions, so collection is not
    // restarted on each pass. Until the first emission the empty list shows the empty message.
    val items by remember(coordinator) { coordinator.observeQueue() }.collectAsState(initial = emptyList())
    val isBatchRunning by coordinator.isBatchRunning.collectAsState()
    // This is kept as a State object and not read here, so a progress tick recomposes only the row
    // content that reads it, not the whole screen.
    val currentProgress = coordinator.currentItemProgress.collectAsState()

    Scaffold(
        containerColor = colors.background,
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.super_resolution_batch_title)) },
                navigationIcon = { remember(onBack) { BackNavigationIcon(onBack) }() },
                actions = { remember(onOpenInfo) { InfoActionIcon(onOpenInfo) }(this) },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = colors.primary,
                    titleContentColor = colors.onPrimary,
                    navigationIconContentColor = colors.onPrimary,
                    actionIconContentColor = colors.onPrimary
                )
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Adding images is handed to the caller, which owns the picker.
                Button(onClick = onAddImages, modifier = Modifier.weight(1f)) {
                    Text(stringResource(R.string.super_resolution_batch_add))
                }
                // Starting may post progress notifications, so it goes through the opt-in first.
                Button(
                    onClick = {
                        if (isBatchRunning) {
                            // isBatchRunning is read at tap time, so the button pauses or starts
                            // according to the latest collected state. Pausing needs no opt-in.
                            coordinator.pause()
                        } else {
                            runSuperResWithNotificationOptIn(context) { coordinator.startOrResume() }
                        }
                    },
                    modifier = Modifier.weight(1f)
                ) {
                    // The same button relabels itself from the running flag: Pause while running,
                    // Start otherwise.
                    Text(stringResource(if (isBatchRunning) R.string.pause else R.string.super_resolution_batch_start))
                }
                // Clearing is left to the coordinator, and the list updates when the queue flow
                // emits again.
                OutlinedButton(onClick = { coordinator.clearCompleted() }, modifier = Modifier.weight(1f)) {
                    Text(stringResource(R.string.super_resolution_batch_clear_completed), maxLines = 1)
                }
            }
            if (items.isEmpty()) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text(stringResource(R.string.super_resolution_batch_empty), color = colors.onSurfaceVariant)
                }
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Rows are keyed by the item's id, the table's autoincrement key. Each key is
                    // therefore unique, and a row keeps its state when items move or others are
                    // removed.
                    items(
                        count = items.size,
                        key = ItemKeyAdapter({ (it as BatchSuperResItem).id }, items),
                        contentType = ItemContentTypeAdapter(NullContentType, items),
                        itemContent = { i -> BatchTaskItemContent(items, coordinator, context, currentProgress, onViewOutput)(this, i) }
                    )
                }
            }
        }
    }
}

/**
 * One queue row: thumbnail, label, status and the actions that fit the status. progress is 0..1
 * and given only for the running item.
 */
@Composable
fun BatchTaskItem(
    item: BatchSuperResItem,
    thumbnailPath: String,
    progress: Float?,
    onRun: () -> Unit,
    onRemove: () -> Unit,
    onRetry: () -> Unit,
    onOpenOutput: (() -> Unit)?,
) {
    val colors = PixivliteTheme.colorScheme
    // Each row is a rounded card holding a 64 dp cropped thumbnail, a text column that takes the
    // spare width, and a delete button at the end.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = colors.surface)
    ) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // An empty path means the temp copy is gone; the slot stays empty.
            Box(modifier = Modifier.size(64.dp).clip(RoundedCornerShape(8.dp))) {
                if (thumbnailPath.isNotEmpty()) {
                    AsyncImage(
                        model = File(thumbnailPath),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                }
            }
            Spacer(Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = item.displayLabel,
                    color = colors.onSurface,
                    fontSize = 14.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // Any status value other than the four named ones falls to the cancelled text.
                val status = when (item.status) {
                    BATCH_ITEM_PENDING -> stringResource(R.string.super_resolution_batch_status_pending)
                    BATCH_ITEM_RUNNING -> stringResource(R.string.super_resolution_batch_status_running)
                    BATCH_ITEM_SUCCESS -> stringResource(R.string.super_resolution_batch_status_success)
                    // A failed item with no error code shows -1 in the failure text.
                    BATCH_ITEM_FAILED -> stringResource(R.string.super_resolution_batch_status_failed, item.errorCode ?: -1)
                    else -> stringResource(R.string.super_resolution_batch_status_cancelled)
                }
                Text(text = status, color = colors.onSurfaceVariant, fontSize = 12.sp)
                // The bar appears only for a running item. With a progress value it fills to that
                // fraction, so 0.5 fills half; with null it animates without a set amount.
                if (item.isRunning) {
                    Spacer(Modifier.height(4.dp))
                    if (progress != null) {
                        // The lambda form lets the indicator read progress when it draws rather
                        // than when this row is composed.
                        LinearProgressIndicator(progress = { progress }, modifier = Modifier.fillMaxWidth())
                    } else {
                        LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                    }
                }
                Row {
                    // Run now is offered only while item.isPending holds. Retry is offered only
                    // for a failed or cancelled item, and View only when the caller supplies
                    // onOpenOutput.
                    if (item.isPending) {
                        TextButton(onClick = onRun) { Text(stringResource(R.string.super_resolution_batch_run_now)) }
                    }
                    if (item.status == BATCH_ITEM_FAILED || item.status == BATCH_ITEM_CANCELLED) {
                        TextButton(onClick = onRetry) { Text(stringResource(R.string.super_resolution_batch_retry)) }
                    }
                    if (onOpenOutput != null) {
                        TextButton(onClick = onOpenOutput) { Text(stringResource(R.string.super_resolution_batch_view)) }
                    }
                }
            }
            // Remove shows for every status, including a running item.
            IconButton(onClick = onRemove) {
                Icon(Icons.Default.Delete, contentDescription = stringResource(R.string.delete), tint = colors.onSurfaceVariant)
            }
        }
    }
}
