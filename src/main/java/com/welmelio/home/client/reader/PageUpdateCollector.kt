/*
 * Builds a collector that replaces one page of the view model's image list for each emitted index
 * and page pair.
 */
package com.welmelio.home.client.reader

import com.welmelio.home.client.reader.models.ReaderPage
import kotlin.ranges.coerceIn
import kotlinx.coroutines.flow.FlowCollector

fun pageUpdater(viewModel: ReaderViewModel) = object : FlowCollector<Pair<Int, ReaderPage>> {
    override suspend fun emit(value: Pair<Int, ReaderPage>) {
        // The index is clamped: with 5 images, 7 becomes 4 and -1 becomes 0. An empty list makes
        // coerceIn throw.
        val index = value.first.coerceIn(viewModel._images.value.indices)
        val newPage = value.second
        val newImages = viewModel._images.value.toMutableList()
        newImages[index] = newPage
        viewModel._images.value = newImages

        println("index: $index, progress:${newPage.progress},  ${newPage.status}")
    }

}
