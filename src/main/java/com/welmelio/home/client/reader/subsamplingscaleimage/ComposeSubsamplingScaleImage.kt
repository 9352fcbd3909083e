/*
 * Shows an image from an ImageSourceProvider. The stream is decoded to a bitmap on the IO
 * dispatcher and drawn scaled to fit its box, and an error slot appears when decoding yields
 * nothing. The state class only stores zoom settings and is kept across recompositions by its
 * remember function. A second overload places an overlay on top of the image.
 */
package com.welmelio.home.client.reader.subsamplingscaleimage

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

enum class ScrollableContainerDirection { Vertical }

/** The zoom settings the image was asked for; the image is drawn scaled to fit. */
class ComposeSubsamplingScaleImageState(
    val scrollableContainerDirection: ScrollableContainerDirection?,
    val minScale: Float,
    val maxScale: Float,
    val minimumScaleByAspectFit: Float
)

@Composable
fun rememberComposeSubsamplingScaleImageState(
    scrollableContainerDirection: ScrollableContainerDirection? = null,
    minScale: Float = 1f,
    maxScale: Float = 1f,
    minimumScaleByAspectFit: Float = 1f
): ComposeSubsamplingScaleImageState = remember {
    /**
     * The remember call has no keys, so the first arguments stick for the composable's life and
     * later changes to them are ignored.
     */
    ComposeSubsamplingScaleImageState(scrollableContainerDirection, minScale, maxScale, minimumScaleByAspectFit)
}

/** Decodes the provider's stream and draws the bitmap scaled to fit; [error] shows when it can't be decoded. */
@Composable
fun ComposeSubsamplingScaleImage(
    state: ComposeSubsamplingScaleImageState,
    sourceProvider: ImageSourceProvider,
    modifier: Modifier = Modifier,
    tag: Any? = null,
    error: @Composable () -> Unit = {}
) {
    // Both values are keyed on provider and tag. A new source resets them to nothing loaded and
    // not failed before the effect reloads.
    var bitmap by remember(sourceProvider, tag) { mutableStateOf<Bitmap?>(null) }
    var failed by remember(sourceProvider, tag) { mutableStateOf(false) }
    // A key change restarts the effect, which cancels any load still running for the old source.
    LaunchedEffect(sourceProvider, tag) {
        bitmap = withContext(Dispatchers.IO) {
            // An exception from provide() or from decoding becomes null, and so does a stream
            // BitmapFactory cannot decode; all of these count as failure. use closes the stream
            // whether decoding returns or throws.
            runCatching { sourceProvider.provide().inputStream.use { BitmapFactory.decodeStream(it) } }.getOrNull()
        }
        // failed is set only after the load ends, so while loading neither the image nor the error
        // shows.
        failed = bitmap == null
    }
    Box(modifier) {
        bitmap?.let {
            Image(it.asImageBitmap(), contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
        }
        if (failed) error()
    }
}

@Composable
fun ComposeSubsamplingScaleImage(
    modifier: Modifier = Modifier,
    imageKey: Any? = null,
    state: ComposeSubsamplingScaleImageState,
    imageSourceProvider: ImageSourceProvider,
    overlayContent: @Composable () -> Unit = {}
) {
    Box(modifier) {
        // imageKey is passed as the tag, so changing it reloads the image even when the provider
        // stays the same. The overlay is composed afterwards, so it draws on top.
        ComposeSubsamplingScaleImage(state, imageSourceProvider, Modifier.fillMaxSize(), imageKey)
        overlayContent()
    }
}
