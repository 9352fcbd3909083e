// Stand-in for the unserved multiplatform-markdown-renderer (Android): sizes of markdown decorations.
package com.mikepenz.markdown.model

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

interface MarkdownDimens {
    val dividerThickness: Dp
    val codeBackgroundCornerSize: Dp
}

@Immutable
private class DefaultMarkdownDimens(
    override val dividerThickness: Dp,
    override val codeBackgroundCornerSize: Dp,
) : MarkdownDimens

fun markdownDimens(dividerThickness: Dp = 1.dp, codeBackgroundCornerSize: Dp = 8.dp): MarkdownDimens =
    DefaultMarkdownDimens(dividerThickness, codeBackgroundCornerSize)
