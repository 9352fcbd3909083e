/*
 * Binds a size to the callback, giving a no-argument click handler.
 */
package com.welmelio.home.client.novel.reader

private class FontSizeSelectorOnClick(
    private val onSizeSelected: (Int) -> Unit,
    private val size: Int,
) : () -> Unit {
    override fun invoke() {
        onSizeSelected(size)
    }
}
