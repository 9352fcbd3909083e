/*
 * Marks a page that has just finished downloading as READY with its stream, then assigns a copied
 * list so that observers of _images get a new value.
 */
package com.welmelio.home.client.reader

import com.welmelio.home.client.reader.models.ReaderPage
import java.io.InputStream

fun updatePageJustFinished(viewModel: ReaderViewModel, page: ReaderPage, inputStream: InputStream?) {
    val newImages = viewModel._images.value.toMutableList()
    println("download ${page.index} is just finish downloaded")
    // A null stream is only logged, and the page still becomes READY.
    inputStream ?: println("download ${page.index} inputStream is null")
    newImages[page.index] = page.copy(stream = inputStream, status = ReaderPage.State.READY)
    viewModel._images.value = newImages
}
