/*
 * Binds a line height to the callback, giving a no-argument click handler.
 */
package com.welmelio.home.client.novel.reader

private class LineHeightSelectorOnClick(
    private val onLineHeightSelected: (Float) -> Unit,
    private val lineHeight: Float,
) : () -> Unit {
    override fun invoke() {
        onLineHeightSelected(lineHeight)
    }
}
