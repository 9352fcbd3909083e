/*
 * Sets the page's status to ERROR in a copied image list and publishes that list. Unlike
 * pageUpdater, an out-of-range index is not clamped.
 */
package com.welmelio.home.client.reader

import com.welmelio.home.client.reader.models.ReaderPage

fun updatePageFailure(viewModel: ReaderViewModel, page: ReaderPage) {
    val newImages = viewModel._images.value.toMutableList()
    newImages[page.index] = page.copy(status = ReaderPage.State.ERROR)
    viewModel._images.value = newImages
}
