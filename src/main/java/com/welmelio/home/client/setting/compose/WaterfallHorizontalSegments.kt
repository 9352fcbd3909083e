/*
 * Renders a segmented control for the horizontal waterfall column count. Picking a segment tells
 * the caller and stores the value in Settings.
 */
package com.welmelio.home.client.setting.compose

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.welmelio.home.client.reader.widget.SegmentedControl
import com.welmelio.home.client.setting.Settings

class WaterfallHorizontalSegments(
    private val segments: List<Int>,
    private val waterfallHorizontal: Int,
    private val onWaterfallHorizontalChange: (Int) -> Unit
) {
    @Composable
    operator fun invoke(
        item: Any?,
        modifier: Modifier
    ) {
        SegmentedControl(
            segments = segments,
            selected = waterfallHorizontal,
            onSelect = { value, _ ->
                onWaterfallHorizontalChange(value)
                Settings.putWaterfallColumnCountHorizontal(value)
            },
            modifier = modifier.width(160.dp),
            label = { it.toString() },
        )
    }
}
