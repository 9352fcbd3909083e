package com.welmelio.home.client.reader.subsamplingscaleimage

import java.io.InputStream

/** An image's bytes for [ComposeSubsamplingScaleImage]; the image closes the stream once decoded. */
class ComposeSubsamplingScaleImageSource(
    val cacheKey: String,
    val inputStream: InputStream
)

/** Opens the image to show; called again when the image's key changes. */
interface ImageSourceProvider {
    suspend fun provide(): ComposeSubsamplingScaleImageSource
}
