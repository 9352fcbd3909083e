/*
 * Turns a per-item content-type function into an index lookup over items.
 */
package com.welmelio.home.client.novel.reader

private class FontSizeSelectorContentType<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
