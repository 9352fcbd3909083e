package com.welmelio.home.utils

import android.net.Uri

import com.facebook.drawee.backends.pipeline.Fresco

/**
 * Whether Fresco's disk cache holds the image at url.
 */
fun isImageCached(url: String): Boolean =
    Fresco.getImagePipeline().isInDiskCacheSync(Uri.parse(url))

val String.isImageCached: Boolean
    @JvmName("isUrlImageCached")
    get() = isImageCached(this)
