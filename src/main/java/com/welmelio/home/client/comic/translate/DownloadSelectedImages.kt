/*
 * Converts each selected bitmap to bytes by saving it to a temp file and reading it back,
 * returning its list index, bytes and byte count; the file is deleted afterwards.
 */
package com.welmelio.home.client.comic.translate

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableState

fun downloadSelectedImages(
    selectedImages: MutableState<List<Bitmap>>,
    context: Context,
): List<Triple<Int, ByteArray, Int>> {
    return selectedImages.value.mapIndexed { index, bitmap ->
        val file = saveBitmapToTempFile(context, bitmap)
        val bytes = file.readBytes()
        val size = bytes.size
        file.delete()
        Triple(index, bytes, size)
    }
}
