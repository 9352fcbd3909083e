/*
 * Maps a row index to the content type of the item at that index.
 */
package com.welmelio.home.client.comic.translate

private class TaskQueueItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
