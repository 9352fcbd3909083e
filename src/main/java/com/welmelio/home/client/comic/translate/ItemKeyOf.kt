/*
 * Turns a per-item key function into an index-based one by passing items[it] to it.
 */
package com.welmelio.home.client.comic.translate

internal class ItemKeyOf(
    private val key: Function1<Any?, Any?>,
    private val items: List<*>,
) : Function1<Int, Any?> {
    override operator fun invoke(it: Int) = key.invoke(items[it])
}
