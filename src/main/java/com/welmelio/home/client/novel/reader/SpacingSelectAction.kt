/*
 * Zero-argument click callback that passes its stored spacing to onSpacingSelected on each call.
 */
package com.welmelio.home.client.novel.reader

internal class SpacingSelectAction(
    private val onSpacingSelected: (Int) -> Unit,
    private val spacing: Int,
): () -> Unit {
    override fun invoke() {
        onSpacingSelected(spacing)
    }
}
