/*
 * Maps a row index to the key of the item at that index.
 */
package com.welmelio.home.client.comic.translate

private class TaskQueueItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
