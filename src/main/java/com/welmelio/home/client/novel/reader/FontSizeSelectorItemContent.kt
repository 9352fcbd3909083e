/*
 * Draws one square, round-cornered grid cell that shows a font size, highlights it when it equals
 * the current size, and reports that size when tapped.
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
import androidx.compose.ui.unit.sp

private class FontSizeSelectorItemContent(
    private val items: List<Int>,
    private val currentSize: Int,
    private val onSizeSelected: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // The index must lie within items, or this throws.
        val size = items[index]
        // Every cell whose size equals currentSize is highlighted, and none is when currentSize is
        // not in items.
        val isSelected = size == currentSize

        Box(
            modifier = Modifier
                .aspectRatio(1f)
                .clip(RoundedCornerShape(8.dp))
                .background(
                    if (isSelected) MaterialTheme.colorScheme.primary
                    else MaterialTheme.colorScheme.surfaceVariant
                )
                .clickable(onClick = remember(onSizeSelected, size) { { onSizeSelected(size) } }),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "$size",
                color = if (isSelected) Color.White
                else MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 14.sp
            )
        }
    }
}
