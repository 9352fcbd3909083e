/*
 * Adapts a per-bitmap content-type function to an index lookup into items; an index outside the
 * list throws IndexOutOfBoundsException.
 */
package com.welmelio.home.client.comic.translate

import android.graphics.Bitmap

class ItemContentTypeProvider(
    private val contentType: (Bitmap) -> Any?,
    private val items: List<Bitmap>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
