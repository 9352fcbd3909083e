// Stand-in for the unserved multiplatform-markdown-renderer (Android): the colours a markdown text is shown in.
package com.mikepenz.markdown.model

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

interface MarkdownColors {
    val text: Color
    val codeText: Color
    val inlineCodeText: Color
    val linkText: Color
    val codeBackground: Color
    val inlineCodeBackground: Color
    val dividerColor: Color
}

@Immutable
class DefaultMarkdownColors(
    override val text: Color,
    override val codeText: Color,
    override val inlineCodeText: Color,
    override val linkText: Color,
    override val codeBackground: Color,
    override val inlineCodeBackground: Color,
    override val dividerColor: Color,
) : MarkdownColors
