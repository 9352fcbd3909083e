/*
 * Reads an image file's width and height from its header without decoding pixels, plus its byte
 * length; any exception gives 0, 0, -1.
 */
package com.welmelio.home.client.superresolution

import android.graphics.BitmapFactory

import java.io.File

internal suspend fun readImageSize(path: String): Triple<Int, Int, Long> = try {
    val file = File(path)
    val bitmapOptions = BitmapFactory.Options()
    bitmapOptions.inJustDecodeBounds = true
    BitmapFactory.decodeFile(path, bitmapOptions)
    Triple(bitmapOptions.outWidth, bitmapOptions.outHeight, file.length())
} catch (e: Exception) {
    Triple(0, 0, -1L)
}
