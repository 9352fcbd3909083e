/*
 * Defines the corner shapes and the text styles that the PixivliteTheme composable hands to
 * MaterialTheme.
 */
package com.welmelio.home.client.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.material.Typography
import androidx.compose.ui.unit.dp

val Shapes = Shapes(
    small = RoundedCornerShape(4.dp),
    medium = RoundedCornerShape(8.dp),
    large = RoundedCornerShape(16.dp)
)

// The Material text styles as they come.
val Typography = Typography()

/**
 * Ignores the receiver's sizes and builds a new shape on each read, rounding only the top corners.
 */
val Shapes.modal: RoundedCornerShape
    get() = RoundedCornerShape(
        topStart = 16.dp,
        topEnd = 16.dp,
        bottomEnd = 0.dp,
        bottomStart = 0.dp
    )
