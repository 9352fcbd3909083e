/*
 * Draws a 16 dp filled close cross, tinted with the scheme's onPrimary colour so it stands out on
 * primary-coloured backgrounds.
 */
package com.welmelio.home.client.comic.translate

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
private fun FeatureTipCloseIcon(colors: ColorScheme) {
    // The Close content description lets screen readers announce the icon.
    Icon(
        Icons.Filled.Close,
        contentDescription = "Close",
        modifier = Modifier.size(16.dp),
        tint = colors.onPrimary,
    )
}
