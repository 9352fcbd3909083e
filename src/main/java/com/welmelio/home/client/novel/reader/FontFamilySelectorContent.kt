/*
 * Connects FontFamilySelector to the shared reader settings, showing the current family and
 * copying a picked one back in.
 */
package com.welmelio.home.client.novel.reader

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
internal fun FontFamilySelectorContent(settings: MutableState<ReaderSettings>) {
    val s = settings.value
    // Remembered once, it reads settings.value at call time, so other fields stay current.
    val onFontFamilyChange = remember {
        { family: String -> settings.value = settings.value.copy(fontFamily = family) }
    }
    FontFamilySelector(
        fontFamily = s.fontFamily,
        onFontFamilyChange = onFontFamilyChange,
    )
}
