/*
 * Maps a list index to the content type of the item at that index.
 */
package com.welmelio.home.client.superresolution.batch

class ItemContentTypeAdapter(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
