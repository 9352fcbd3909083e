/*
 * Records a page as DOWNLOAD_IMAGE with its percent progress, in a copied image list that replaces
 * the view model's list.
 */
package com.welmelio.home.client.reader

import com.welmelio.home.client.reader.models.ReaderPage
import com.facebook.common.memory.PooledByteBuffer
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource

fun updatePageProgress(viewModel: ReaderViewModel, page: ReaderPage, progress: DataSource<CloseableReference<PooledByteBuffer>>) {
    val newImages = viewModel._images.value.toMutableList()
    // The data source reports progress as a fraction, so 0.456 is scaled and truncated to 45.
    newImages[page.index] = page.copy(status = ReaderPage.State.DOWNLOAD_IMAGE, progress = (progress.progress * 100).toInt())
    viewModel._images.value = newImages
}
