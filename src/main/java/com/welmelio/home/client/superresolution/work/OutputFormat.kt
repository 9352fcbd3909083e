package com.welmelio.home.client.superresolution.work

import android.graphics.Bitmap

/**
 * Output encoding of an upscaled image; formatName is what the batch queue stores.
 */
enum class OutputFormat(val formatName: String, val compressFormat: Bitmap.CompressFormat, val extension: String, val mimeType: String) {
    PNG("PNG", Bitmap.CompressFormat.PNG, "png", "image/png"),
    JPEG("JPEG", Bitmap.CompressFormat.JPEG, "jpg", "image/jpeg"),
    WEBP("WEBP", Bitmap.CompressFormat.WEBP, "webp", "image/webp");

    companion object {
        fun fromFormatName(name: String): OutputFormat? = entries.firstOrNull { it.formatName == name }
    }
}
