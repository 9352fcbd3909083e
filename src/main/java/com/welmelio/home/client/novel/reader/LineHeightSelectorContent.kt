/*
 * Connects LineHeightSelector to the shared reader settings, showing the current Float line height
 * and copying a chosen value back.
 */
package com.welmelio.home.client.novel.reader

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
internal fun LineHeightSelectorContent(settings: MutableState<ReaderSettings>) {
    // Reading the state here makes this function recompose whenever the settings change.
    val s = settings.value
    val onLineHeightChange = remember {
        { height: Float -> settings.value = settings.value.copy(lineHeight = height) }
    }
    LineHeightSelector(
        lineHeight = s.lineHeight,
        onLineHeightChange = onLineHeightChange,
    )
}
