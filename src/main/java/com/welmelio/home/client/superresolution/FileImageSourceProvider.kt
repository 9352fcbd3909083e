/*
 * Supplies a zoomable image viewer with a file's contents, opening a new input stream on the file
 * each time provide is called.
 */
package com.welmelio.home.client.superresolution

import com.welmelio.home.client.reader.subsamplingscaleimage.ComposeSubsamplingScaleImageSource
import com.welmelio.home.client.reader.subsamplingscaleimage.ImageSourceProvider
import java.io.File

internal class FileImageSourceProvider(
    private val file: File
) : ImageSourceProvider {
    override suspend fun provide() = ComposeSubsamplingScaleImageSource(file.name, file.inputStream())
}
