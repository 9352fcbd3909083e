/*
 * Connects ParagraphSpacingSelector to the shared reader settings, passing the current Int spacing
 * and copying a chosen value back.
 */
package com.welmelio.home.client.novel.reader

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
internal fun ParagraphSpacingSelectorContent(settings: MutableState<ReaderSettings>) {
    val s = settings.value
    // Because the lambda is remembered, the selector receives the same callback instance on every
    // recomposition.
    val onParagraphSpacingChange = remember {
        { spacing: Int -> settings.value = settings.value.copy(paragraphSpacing = spacing) }
    }
    ParagraphSpacingSelector(
        paragraphSpacing = s.paragraphSpacing,
        onParagraphSpacingChange = onParagraphSpacingChange,
    )
}
