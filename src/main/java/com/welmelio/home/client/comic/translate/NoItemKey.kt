/*
 * Returns null for every bitmap, matching the contentType parameter of ItemContentTypeProvider.
 */
package com.welmelio.home.client.comic.translate

import android.graphics.Bitmap

// 默认的 contentType：始终为 null
object NoItemKey : (Bitmap) -> Any? {
    override fun invoke(p1: Bitmap): Any? = null
}
