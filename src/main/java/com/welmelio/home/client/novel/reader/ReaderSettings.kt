/*
 * Holds the novel reader's typography and color preferences and persists them in a private
 * SharedPreferences file. It also offers the option lists and color themes that a settings screen
 * can choose from. load reads each value with defaults equal to the constructor defaults. When the
 * stored colors equal the light or night theme, load replaces them with whichever of the two
 * matches the system dark mode. save writes every field back in one editor batch.
 */
package com.welmelio.home.client.novel.reader

import android.content.Context
import android.content.res.Configuration
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import com.welmelio.home.R

/**
 * Colors are ARGB values packed into a Long, and the default pair equals the first entry of
 * colorThemes, so a fresh install follows the system dark mode.
 */
data class ReaderSettings(
    val fontSize: Int = 16,
    val fontFamily: String = "default",
    val lineHeight: Float = 1.5f,
    val paragraphSpacing: Int = 8,
    val textColor: Long = 0xFF000000,
    val backgroundColor: Long = 0xFFFFFFFF
) {
    /**
     * The recognised strings are the keys of fontFamilyOptions; any other string falls back to
     * FontFamily.Default.
     */
    fun getFontFamily(): FontFamily = when (fontFamily) {
        "serif" -> FontFamily.Serif
        "sans_serif" -> FontFamily.SansSerif
        "monospace" -> FontFamily.Monospace
        else -> FontFamily.Default
    }

    /**
     * Compose reads the Long as ARGB, so 0xFF000000 gives opaque black.
     */
    fun getTextColor(): Color = Color(textColor)

    fun getBackgroundColor(): Color = Color(backgroundColor)

    companion object {
        // Renaming any of these strings orphans previously saved values, and load then returns the
        // defaults.
        private const val PREF_NAME = "novel_reader_settings"
        private const val KEY_FONT_SIZE = "font_size"
        private const val KEY_FONT_FAMILY = "font_family"
        private const val KEY_LINE_HEIGHT = "line_height"
        private const val KEY_PARAGRAPH_SPACING = "paragraph_spacing"
        private const val KEY_TEXT_COLOR = "text_color"
        private const val KEY_BACKGROUND_COLOR = "background_color"

        // These lists feed pickers and include the defaults 16, 1.5f and 8.
        val fontSizeOptions = listOf(12, 14, 16, 18, 20, 22, 24, 26, 28, 30)
        val lineHeightOptions = listOf(1.0f, 1.2f, 1.5f, 1.8f, 2.0f, 2.5f)
        val paragraphSpacingOptions = listOf(4, 8, 12, 16, 20, 24)
        // Maps each stored key to the label shown to the user.
        val fontFamilyOptions = mapOf(
            "default" to "默认",
            "serif" to "衬线体",
            "sans_serif" to "无衬线体",
            "monospace" to "等宽字体"
        )

        // load picks themes by position, index 0 as light and index 2 as night, so reordering this
        // list changes which colors follow dark mode.
        val colorThemes = listOf(
            ColorTheme(
                id = "default",
                nameResId = R.string.color_theme_default,
                textColor = 0xFF000000,
                backgroundColor = 0xFFFFFFFF
            ),
            ColorTheme(
                id = "eye_care",
                nameResId = R.string.color_theme_eye_care,
                textColor = 0xFF3E2723,
                backgroundColor = 0xFFC8E6C9
            ),
            ColorTheme(
                id = "night",
                nameResId = R.string.color_theme_night,
                textColor = 0xFFE0E0E0,
                backgroundColor = 0xFF212121
            ),
            ColorTheme(
                id = "parchment",
                nameResId = R.string.color_theme_parchment,
                textColor = 0xFF4E3629,
                backgroundColor = 0xFFF4E8D0
            )
        )

        fun load(context: Context): ReaderSettings {
            val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            // The fallbacks equal the light theme, so missing color keys also take the dark-mode
            // branch below.
            val rawTextColor = prefs.getLong(KEY_TEXT_COLOR, 0xFF000000)
            val rawBgColor = prefs.getLong(KEY_BACKGROUND_COLOR, 0xFFFFFFFF)

            // For example, stored 0xFF000000 on 0xFFFFFFFF with the system in night mode yields
            // 0xFFE0E0E0 on 0xFF212121, while stored eye_care colors are returned unchanged.
            val defaultTheme = colorThemes[0] // default (white)
            val nightTheme = colorThemes[2]   // night (dark)

            // Detect dark/light mode from system configuration
            val isDarkMode = (context.resources.configuration.uiMode and
                    Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

            // If stored colors match the default or night theme,
            // use the appropriate theme based on current system dark mode
            val (textColor, bgColor) = when {
                (rawTextColor == defaultTheme.textColor && rawBgColor == defaultTheme.backgroundColor) ||
                (rawTextColor == nightTheme.textColor && rawBgColor == nightTheme.backgroundColor) -> {
                    // Default/night theme detected, use dark mode aware theme
                    if (isDarkMode) {
                        nightTheme.textColor to nightTheme.backgroundColor
                    } else {
                        defaultTheme.textColor to defaultTheme.backgroundColor
                    }
                }
                else -> rawTextColor to rawBgColor
            }

            // The non-color fields are returned as stored, without checking them against the
            // option lists, and a null font family string becomes "default".
            return ReaderSettings(
                fontSize = prefs.getInt(KEY_FONT_SIZE, 16),
                fontFamily = prefs.getString(KEY_FONT_FAMILY, "default") ?: "default",
                lineHeight = prefs.getFloat(KEY_LINE_HEIGHT, 1.5f),
                paragraphSpacing = prefs.getInt(KEY_PARAGRAPH_SPACING, 8),
                textColor = textColor,
                backgroundColor = bgColor
            )
        }

        // Saving the night pair after a dark-mode swap does no harm, because load treats the light
        // and night pairs the same way.
        fun save(context: Context, settings: ReaderSettings) {
            val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            // Inside this block, apply() resolves to Editor.apply(), which updates the in-memory
            // values at once and writes to disk asynchronously.
            prefs.edit().apply {
                putInt(KEY_FONT_SIZE, settings.fontSize)
                putString(KEY_FONT_FAMILY, settings.fontFamily)
                putFloat(KEY_LINE_HEIGHT, settings.lineHeight)
                putInt(KEY_PARAGRAPH_SPACING, settings.paragraphSpacing)
                putLong(KEY_TEXT_COLOR, settings.textColor)
                putLong(KEY_BACKGROUND_COLOR, settings.backgroundColor)
                apply()
            }
        }
    }
}
