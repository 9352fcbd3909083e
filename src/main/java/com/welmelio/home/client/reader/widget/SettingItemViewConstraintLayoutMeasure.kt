/*
 * Returns a placement lambda that, when run in a PlacementScope, asks the measurer to lay out the
 * given measurables with their placeables.
 */
package com.welmelio.home.client.reader.widget

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

internal fun SettingItemViewConstraintLayoutMeasure(
    measurer: Measurer2,
    measurables: List<Measurable>,
    placeables: Map<Measurable, Placeable>
): Placeable.PlacementScope.() -> Unit {
    return { measurer.performLayout(this, measurables, placeables) }
}
