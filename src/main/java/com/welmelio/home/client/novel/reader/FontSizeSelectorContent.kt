/*
 * Connects FontSizeSelector to the shared reader settings, showing the current size and copying a
 * chosen Int size back into the state.
 */
package com.welmelio.home.client.novel.reader

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
internal fun FontSizeSelectorContent(settings: MutableState<ReaderSettings>) {
    val s = settings.value
    val onFontSizeChange = remember {
        { size: Int -> settings.value = settings.value.copy(fontSize = size) }
    }
    FontSizeSelector(
        fontSize = s.fontSize,
        onFontSizeChange = onFontSizeChange,
    )
}
