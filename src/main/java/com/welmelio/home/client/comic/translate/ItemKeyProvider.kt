/*
 * Turns a per-bitmap key function into an index-based one by looking the bitmap up in items.
 */
package com.welmelio.home.client.comic.translate

import android.graphics.Bitmap

class ItemKeyProvider(
    private val key: (Bitmap) -> Any,
    private val items: List<Bitmap>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
