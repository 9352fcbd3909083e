package com.welmelio.home.client.novel.reader

/**
 * Click handler for one line-height option; it reports that option's value.
 */
internal class LineHeightSelectAction(
    private val onLineHeightSelected: (Float) -> Unit,
    private val lineHeight: Float,
): () -> Unit {
    override fun invoke() {
        onLineHeightSelected(lineHeight)
    }
}
