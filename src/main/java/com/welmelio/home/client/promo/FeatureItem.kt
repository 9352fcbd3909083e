/*
 * Pairs a tinted vector icon with title and description string resource IDs.
 */
package com.welmelio.home.client.promo

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

private data class FeatureItem(
    val icon: ImageVector, val tint: Color, val titleRes: Int, val descRes: Int,
)
