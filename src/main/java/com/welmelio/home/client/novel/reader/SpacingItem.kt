/*
 * Draws one cell of a spacing picker grid for the element at a given index. It reads the value
 * from the shared item list, highlights it when it equals the current spacing and labels it in dp.
 * A tap passes the value to onSpacingSelected through a SpacingSelectAction kept across
 * recompositions.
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

internal class SpacingItem(
    private val items: List<Any>,
    private val currentSpacing: Int,
    private val onSpacingSelected: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int
    ) {
        // toInt truncates, so an element 12.7 becomes 12, is labelled "12dp" and counts as
        // selected when the current spacing is 12.
        val spacing = (items[index] as Number).toInt()
        val isSelected = spacing == currentSpacing
        Box(
            modifier = Modifier
                .aspectRatio(2f)
                .clip(RoundedCornerShape(8.dp))
                .background(if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surfaceVariant)
                .clickable(
                    onClick = remember(onSpacingSelected, spacing) {
                        // The action is remembered with the callback and value as keys, so it is
                        // rebuilt only when either changes and never carries a stale spacing.
                        SpacingSelectAction(
                            onSpacingSelected = onSpacingSelected,
                            spacing = spacing
                        )
                    }
                ),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "${spacing}dp",
                color = if (isSelected) Color.White else MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}
