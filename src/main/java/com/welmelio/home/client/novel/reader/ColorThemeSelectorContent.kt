/*
 * Connects ColorThemeSelector to the shared reader settings, passing the current colors down and
 * writing a chosen pair back.
 */
package com.welmelio.home.client.novel.reader

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
internal fun ColorThemeSelectorContent(settings: MutableState<ReaderSettings>) {
    val s = settings.value
    // Created once, this reads settings.value when called, so both colors change in one copy and
    // the other fields keep their latest values.
    val onColorThemeChange = remember {
        { text: Long, bg: Long ->
            settings.value = settings.value.copy(textColor = text, backgroundColor = bg)
        }
    }
    ColorThemeSelector(
        selectedTextColor = s.textColor,
        selectedBackgroundColor = s.backgroundColor,
        onColorThemeChange = onColorThemeChange,
    )
}
