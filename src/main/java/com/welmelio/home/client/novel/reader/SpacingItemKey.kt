/*
 * Adapts a per-item key lambda to index form by looking up items[index].
 */
package com.welmelio.home.client.novel.reader

internal class SpacingItemKey(
    private val key: (item: Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
