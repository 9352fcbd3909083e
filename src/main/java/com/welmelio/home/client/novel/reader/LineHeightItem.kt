/*
 * Draws one cell of a line-height picker grid for the element at a given index. The value is read
 * from the shared item list and compared with the current line height. It is shown as a rounded
 * tile labelled with an "x" suffix, whose colours mark the selected entry. A tap goes to a
 * remembered LineHeightSelectAction built from the selection callback and this value.
 */
package com.welmelio.home.client.novel.reader

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class LineHeightItem(
    private val items: List<Any>,
    private val currentLineHeight: Float,
    private val onLineHeightSelected: (Float) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int
    ) {
        // Any numeric element is accepted and converted, so an Int 2 becomes 2.0f and is labelled
        // "2.0x". A non-numeric element throws a ClassCastException.
        val lineHeight = (items[index] as Number).toFloat()
        // This is an exact float comparison, so a tile is highlighted only when its converted
        // value is the identical float.
        val isSelected = lineHeight == currentLineHeight
        Box(
            modifier = Modifier
                .aspectRatio(2f)
                .clip(RoundedCornerShape(8.dp))
                .background(if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surfaceVariant)
                .clickable(
                    onClick = remember(onLineHeightSelected, lineHeight) {
                        LineHeightSelectAction(
                            onLineHeightSelected = onLineHeightSelected,
                            lineHeight = lineHeight
                        )
                    }
                ),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "${lineHeight}x",
                color = if (isSelected) Color.White else MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}
