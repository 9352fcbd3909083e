/*
 * Turns a per-item content-type function into an index lookup over items; out-of-range indices
 * throw.
 */
package com.welmelio.home.client.novel.detial

internal class NovelDetailItemsContentType(
        private val contentType: (item: Any?) -> Any?,
        private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
