package com.welmelio.home.client.novel.detial

import android.graphics.Bitmap
import coil.size.Size
import coil.transform.Transformation

/**
 * Blurs the image by shrinking it by the radius and stretching it back with filtering.
 */
class BlurTransformation(private val radius: Float) : Transformation {
    override val cacheKey: String = "${BlurTransformation::class.java.name}-$radius"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val factor = radius.coerceAtLeast(1f)
        val width = (input.width / factor).toInt().coerceAtLeast(1)
        val height = (input.height / factor).toInt().coerceAtLeast(1)
        val small = Bitmap.createScaledBitmap(input, width, height, true)
        return Bitmap.createScaledBitmap(small, input.width, input.height, true)
    }
}
