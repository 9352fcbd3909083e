/*
 * Turns a per-bitmap span function into the index-based LazyGridItemSpanScope extension form by
 * looking the bitmap up in items.
 */
package com.welmelio.home.client.comic.translate

import android.graphics.Bitmap
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class ItemSpanProvider(
    private val span: LazyGridItemSpanScope.(Bitmap) -> GridItemSpan,
    private val items: List<Bitmap>
) : LazyGridItemSpanScope.(Int) -> GridItemSpan {
    /**
     * The extension receiver arrives as the first parameter and is passed on unchanged, so span
     * sees the grid's own scope.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return span(scope, items[index])
    }
}
