/*
 * Bundles five card colors: background, border, primary and secondary text, and accent.
 */
package com.welmelio.home.client.promo

import androidx.compose.ui.graphics.Color

data class RainbowMeowTransCardColors(
    val cardBackground: Color,
    val cardBorder: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val accent: Color,
)
