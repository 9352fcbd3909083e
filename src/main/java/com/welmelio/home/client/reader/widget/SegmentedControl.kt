/*
 * Draws a bordered, rounded row of equal-width segments with the selected one filled, and reports
 * taps with the option and its index.
 */
package com.welmelio.home.client.reader.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * A row of equal segments, one per option; the selected one is highlighted. Tapping a segment
 * reports its option and index. Each segment's content is drawn by segmentWrapperContent.
 */
@Composable
fun <T> SegmentedControl(
    options: List<T>,
    selectedOption: T,
    onOptionSelected: (T, Int) -> Unit,
    modifier: Modifier = Modifier,
    segmentWrapperContent: @Composable (T) -> Unit,
) {
    val shape = RoundedCornerShape(8.dp)
    // IntrinsicSize.Min sizes the row from its tallest segment, so fillMaxHeight stretches every
    // segment to that same height.
    Row(
        modifier = modifier
            .height(IntrinsicSize.Min)
            .clip(shape)
            .border(1.dp, SelectedColor, shape)
    ) {
        options.forEachIndexed { index, option ->
            val selected = option == selectedOption
            // weight(1f) splits the width evenly whatever each segment's content is. Tapping the
            // already selected segment still calls onOptionSelected.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .background(if (selected) SelectedColor else Color.Transparent)
                    .clickable { onOptionSelected(option, index) },
                contentAlignment = Alignment.Center
            ) {
                segmentWrapperContent(option)
            }
        }
    }
}

/**
 * This single colour is used for both the outer border and the selected segment's fill.
 */
private val SelectedColor = Color(0xFF90CAF9)
