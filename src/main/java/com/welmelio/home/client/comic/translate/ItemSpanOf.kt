/*
 * Converts a per-item span function into the index-based form lazy grids call, forwarding the span
 * scope together with items[index].
 */
package com.welmelio.home.client.comic.translate

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class ItemSpanOf(
    private val span: Function2<LazyGridItemSpanScope, Any?, GridItemSpan>,
    private val items: List<*>
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    /**
     * An index past the end of items throws instead of returning a span.
     */
    override operator fun invoke(scope: LazyGridItemSpanScope, index: Int) =
        span.invoke(scope, items[index])
}
