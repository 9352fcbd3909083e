package com.welmelio.home.client.theme

import androidx.compose.ui.graphics.Color

/**
 * Groups one promo palette's colors: background top and bottom, card and border, primary, two text
 * tones, tag background and badge text.
 */
data class PromoColors(
    val backgroundTop: Color,
    val backgroundBottom: Color,
    val card: Color,
    val cardBorder: Color,
    val primary: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val tagBg: Color,
    val badgeText: Color,
)
