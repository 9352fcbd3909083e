/*
 * Draws one group of the download list as a clickable header card with the group's task cards
 * below it. All state comes from group: the header shows firstTask's title and taskCount, with an
 * arrow for isExpanded. Clicking the card calls onToggleExpand. The function keeps no state, so
 * the group looks the same until the caller passes a new one.
 */
package com.welmelio.home.client.download.compose.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welmelio.home.client.download.compose.model.DownloadItem
import com.welmelio.home.client.theme.PixivliteTheme

/**
 * The downloaded pages of one illust: a header with the title and page count that toggles the
 * group, and, when expanded, one DownloadedItemCard per page. onItemDelete receives the page's
 * task id.
 */
@Composable
fun DownloadedGroupCard(
    group: DownloadItem.Group,
    onToggleExpand: () -> Unit,
    onItemDelete: (Long) -> Unit,
    modifier: Modifier = Modifier
) {
    val colors = PixivliteTheme.colorScheme

    Column(modifier = modifier.fillMaxWidth()) {
        // The whole card is the click target, not just the arrow.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .clickable { onToggleExpand() },
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = colors.surface),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With weight 1, one line and an ellipsis, a long title gives way, so the count
                // and arrow always stay visible.
                Text(
                    text = group.firstTask.title,
                    color = colors.onSurface,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f)
                )
                Spacer(modifier = Modifier.width(8.dp))
                // Shows taskCount rather than counting tasks. Example: a collapsed group of 3
                // reads "3 ▼".
                Text(
                    text = "${group.taskCount} ${if (group.isExpanded) "▲" else "▼"}",
                    color = colors.onSurfaceVariant,
                    fontSize = 14.sp
                )
            }
        }
        if (group.isExpanded) {
            // The cards are laid out in a plain Column, so every page of an expanded group
            // composes at once. Each delete lambda captures its own task's id, and the start
            // padding indents the cards under the header.
            group.tasks.forEach { task ->
                DownloadedItemCard(
                    table = task,
                    onDelete = { onItemDelete(task.id) },
                    modifier = Modifier.padding(start = 16.dp)
                )
            }
        }
    }
}
