/*
 * Adapts a per-item content-type lambda to index form by looking up items[index].
 */
package com.welmelio.home.client.novel.reader

internal class SpacingItemContentType(
    private val contentType: (item: Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
