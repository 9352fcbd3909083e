/*
 * Renders a segmented control for the vertical waterfall column count. Each selection goes to the
 * caller and then to Settings.
 */
package com.welmelio.home.client.setting.compose

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.welmelio.home.client.reader.widget.SegmentedControl
import com.welmelio.home.client.setting.Settings

class WaterfallVerticalSegments(
    private val segments: List<Int>,
    private val waterfallVertical: Int,
    private val onWaterfallVerticalChange: (Int) -> Unit
) {
    @Composable
    operator fun invoke(
        item: Any?,
        modifier: Modifier
    ) {
        SegmentedControl(
            segments = segments,
            selected = waterfallVertical,
            onSelect = { value, _ ->
                onWaterfallVerticalChange(value)
                Settings.putWaterfallColumnCount(value)
            },
            modifier = modifier.width(160.dp),
            label = { it.toString() },
        )
    }
}
