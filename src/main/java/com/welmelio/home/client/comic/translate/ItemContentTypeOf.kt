/*
 * Adapts a per-item contentType function to the index form a lazy grid calls by looking up
 * items[it] first.
 */
package com.welmelio.home.client.comic.translate

internal class ItemContentTypeOf(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<*>,
) : Function1<Int, Any?> {
    override operator fun invoke(it: Int) = contentType.invoke(items[it])
}
