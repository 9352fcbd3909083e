/*
 * Turns a per-item key function into an index lookup over items; out-of-range indices throw.
 */
package com.welmelio.home.client.novel.detial

internal class NovelDetailItemsKey(
        private val key: (item: Any?) -> Any,
        private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
