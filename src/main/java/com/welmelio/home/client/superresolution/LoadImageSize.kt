/*
 * Loads an image from a URL through Coil and returns its pixel width and height, or 0 to 0 when
 * the request does not succeed or throws.
 */
package com.welmelio.home.client.superresolution

import android.content.Context
import android.graphics.drawable.BitmapDrawable

import androidx.core.graphics.drawable.toBitmap

import coil.ImageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult

internal suspend fun loadImageSize(context: Context, imageUrl: String): Pair<Int, Int> = try {
    val loader = ImageLoader(context)
    val request = ImageRequest.Builder(context)
        .data(imageUrl)
        .allowHardware(false)
        .build()
    val result = loader.execute(request)
    when (result) {
        is SuccessResult -> {
            val drawable = result.drawable
            // A drawable that already wraps a bitmap is read directly, and any other drawable is
            // rendered to a bitmap first to get its size.
            val bitmap = (drawable as? BitmapDrawable)?.bitmap ?: drawable.toBitmap()
            bitmap.width to bitmap.height
        }
        else -> 0 to 0
    }
} catch (e: Exception) {
    0 to 0
}
