/*
 * Copies a novel's id onto the given Compose clipboard as an AnnotatedString with no styling.
 */
package com.welmelio.home.client.novel.detial

import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

import com.welmelio.home.client.novel.model.ParsedNovel

internal suspend fun copyNovelId(
    clipboardManager: ClipboardManager,
    novel: ParsedNovel
) {
    clipboardManager.setText(AnnotatedString(novel.id))
}
