/*
 * Maps a list index to the key computed for the item at that index.
 */
package com.welmelio.home.client.superresolution.batch

class ItemKeyAdapter(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(items[i])
}
