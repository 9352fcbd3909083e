/*
 * Adapts a per-item span lambda to the index-based form, calling it with the grid span scope as
 * receiver. The lookup items[index] throws for an index outside the list.
 */
package com.welmelio.home.client.novel.reader

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class SpacingItemSpan(
    private val span: LazyGridItemSpanScope.(item: Any) -> GridItemSpan,
    private val items: List<Any>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int
    ): GridItemSpan = scope.span(items[index])
}
