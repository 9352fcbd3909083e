/*
 * Holds two fixed promo palettes, dark and light, and gives composables one of them according to
 * ThemeManager's dark-theme check for the current Android context.
 */
package com.welmelio.home.client.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.welmelio.home.theme.ThemeManager

object PromoTheme {
    val dark = PromoColors(
        backgroundTop = Color(0xFF0B1528),
        backgroundBottom = Color(0xFF060A12),
        card = Color(0xFF141C2E),
        cardBorder = Color(0xFF243049),
        primary = Color(0xFF3B82F6),
        textPrimary = Color(0xFFF1F5F9),
        textSecondary = Color(0xFF94A3B8),
        tagBg = Color(0xFF1E293B),
        badgeText = Color.White,
    )

    val light = PromoColors(
        backgroundTop = Color(0xFFE8F2FF),
        backgroundBottom = Color(0xFFF0F6FF),
        card = Color(0xFFFFFFFF),
        cardBorder = Color(0xFFDCE8F5),
        primary = Color(0xFF5AA9FF),
        textPrimary = Color(0xFF2B3A59),
        textSecondary = Color(0xFF64748B),
        tagBg = Color(0xFFEFF6FF),
        badgeText = Color.White,
    )

    /**
     * Must run inside a composition to read LocalContext; it returns one of the two stored
     * instances rather than building a palette, and badgeText is white in both.
     */
    @Composable
    fun colors(): PromoColors {
        val context = LocalContext.current
        return if (ThemeManager.isDarkTheme(context)) dark else light
    }
}
