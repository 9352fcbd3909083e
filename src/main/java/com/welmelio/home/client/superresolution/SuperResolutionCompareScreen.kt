/*
 * Shows an image next to its super-resolution result, with a top bar for going back and saving the
 * result. The public screen only chooses between a hint and the compare view; CompareContent
 * stacks the original under the result inside one pan/zoom layer and clips each image to its side
 * of a vertical divider. The images, the divider line and its handle are all laid out in that
 * layer's unscaled coordinates, so they move together when the user pans or zooms. Two gesture
 * catchers sit outside the layer: one updates the shared scale and offset, the other turns a drag
 * into a divider fraction by undoing that transform. Local originals are streamed through the
 * subsampling image view, other originals are loaded with Coil, and the result is always read from
 * a file path.
 */
package com.welmelio.home.client.superresolution

import android.net.Uri
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Download
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest
import com.welmelio.home.R
import com.welmelio.home.client.reader.subsamplingscaleimage.ComposeSubsamplingScaleImage
import com.welmelio.home.client.reader.subsamplingscaleimage.ComposeSubsamplingScaleImageSource
import com.welmelio.home.client.reader.subsamplingscaleimage.ImageSourceProvider
import com.welmelio.home.client.reader.subsamplingscaleimage.rememberComposeSubsamplingScaleImageState
import com.welmelio.home.client.theme.PixivliteTheme
import java.io.File
import java.io.FileInputStream

/**
 * Holds no state of its own: both paths and the saving flag come from the caller, and the back and
 * download buttons only invoke the given callbacks. The download button is enabled only while a
 * result path exists and no save is running, so it cannot start a second save while isSavingResult
 * is true.
 */
@Composable
fun SuperResolutionCompareScreen(
    originalImageUri: String?,
    resultImagePath: String?,
    onBack: () -> Unit,
    onDownload: () -> Unit,
    isSavingResult: Boolean = false,
) {
    val colors = PixivliteTheme.colorScheme

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.super_resolution_compare_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = stringResource(R.string.super_resolution_back),
                        )
                    }
                },
                actions = {
                    IconButton(
                        onClick = onDownload,
                        enabled = resultImagePath != null && !isSavingResult,
                    ) {
                        // While a save is running, a 24 dp spinner takes the icon's place, so the
                        // button keeps the same size.
                        if (isSavingResult) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(24.dp),
                                color = colors.onSurface,
                                strokeWidth = 2.dp,
                            )
                        } else {
                            Icon(
                                imageVector = Icons.Default.Download,
                                contentDescription = stringResource(R.string.super_resolution_download),
                            )
                        }
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = colors.surface,
                    navigationIconContentColor = colors.onSurface,
                    titleContentColor = colors.onSurface,
                    actionIconContentColor = colors.onSurface,
                ),
            )
        },
        containerColor = colors.background,
    ) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
        ) {
            // The hint appears only when neither image is known. If just one is present, the
            // compare view is still shown and the missing layer is left out.
            if (originalImageUri == null && resultImagePath == null) {
                Text(
                    text = stringResource(R.string.super_resolution_compare_hint),
                    color = colors.onBackground,
                    modifier = Modifier.align(Alignment.Center),
                )
            } else {
                CompareContent(
                    originalImageUri = originalImageUri,
                    resultImagePath = resultImagePath,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }
}

/**
 * Vertical-divider compare view: the original image is clipped from the divider to the
 * right edge and the result is clipped from the left edge to the divider, so a single drag
 * along the divider sweeps a wipe reveal across the image. Pan and zoom are applied to both
 * layers through one shared graphics layer.
 */
@Composable
private fun CompareContent(
    originalImageUri: String?,
    resultImagePath: String?,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // Used inside the handle's offset lambda to turn 24 dp into pixels.
    val density = LocalDensity.current
    // Stays zero until the first onSizeChanged callback, which keeps the divider and its drag
    // catcher hidden on the first frame.
    var containerSize by remember { mutableStateOf(IntSize.Zero) }

    // 0.0 = entirely original, 1.0 = entirely result. Clamped on update.
    var dividerFraction by remember { mutableFloatStateOf(0.5f) }

    // Pan/zoom for the whole stack (both images move as a unit).
    var unifiedScale by remember { mutableFloatStateOf(1f) }
    // Offsets are in container pixels and are applied as graphicsLayer translation. Unlike the
    // scale, they have no bounds.
    var unifiedOffsetX by remember { mutableFloatStateOf(0f) }
    var unifiedOffsetY by remember { mutableFloatStateOf(0f) }

    // Original image is clipped to the right of the divider.
    fun originalClip(fraction: Float): Modifier = Modifier.drawWithContent {
        // The divider is measured against the image's own unscaled draw size, so the clip follows
        // the image when the outer layer scales or moves it. With a width of 1000 and a fraction
        // of 0.3, the original shows from x 300 to 1000.
        val dividerX = size.width * fraction
        // Clip to the region from the divider to the right edge before drawing.
        val originalRight = size.width
        val originalBottom = size.height
        with(drawContext) {
            val previousSize = size
            // Saving the canvas before clipping and restoring it in finally keeps the clip from
            // reaching whatever is drawn after this layer, even if drawing the content throws.
            canvas.save()
            try {
                transform.clipRect(left = dividerX, top = 0f, right = originalRight, bottom = originalBottom, clipOp = ClipOp.Intersect)
                drawContent()
            } finally {
                canvas.restore()
                // Writes back the draw size captured before clipping, so the draw context leaves
                // this block with the size it entered with.
                size = previousSize
            }
        }
    }

    // Result image is clipped to the left of the divider.
    fun resultClip(fraction: Float): Modifier = Modifier.drawWithContent {
        // Mirrors originalClip. With the same 1000 px width and fraction 0.3, the result covers x
        // 0 to 300, so the two clips meet at the divider with no overlap and no gap.
        val dividerX = size.width * fraction
        val originalBottom = size.height
        with(drawContext) {
            val previousSize = size
            canvas.save()
            try {
                transform.clipRect(left = 0f, top = 0f, right = dividerX, bottom = originalBottom, clipOp = ClipOp.Intersect)
                drawContent()
            } finally {
                canvas.restore()
                size = previousSize
            }
        }
    }

    // clipToBounds keeps a zoomed or panned image from drawing outside the content area, for
    // example over the top bar.
    BoxWithConstraints(
        modifier = modifier
            .clipToBounds()
            .onSizeChanged { containerSize = it },
    ) {
        // The container fills its parent, so this is the pixel width that the divider fraction
        // and handle position are computed against.
        val widthPx = constraints.maxWidth.toFloat()

        // The pan/zoom container — applied once, outer wrapper, around both layers.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer(
                    scaleX = unifiedScale,
                    scaleY = unifiedScale,
                    translationX = unifiedOffsetX,
                    translationY = unifiedOffsetY,
                ),
        ) {
        // Bottom-most layer: original. If the URI is a remote URL, use Coil's
        // SubcomposeAsyncImage to load + decode. If the URI is a local file/content URI,
        // we route through [ComposeSubsamplingScaleImage].
        if (originalImageUri != null) {
            // Only these three prefixes count as local. Any other string, such as an http URL,
            // goes to Coil.
            val isLocal = originalImageUri.startsWith("file:") ||
                originalImageUri.startsWith("/") ||
                originalImageUri.startsWith("content:")
            if (isLocal) {
                // Keyed on the URI, so a new provider, and with it a new load, is made only when
                // the original changes.
                val sourceProvider = remember(originalImageUri) {
                    object : ImageSourceProvider {
                        override suspend fun provide(): ComposeSubsamplingScaleImageSource {
                            val input = when {
                                // openInputStream may return null, which the elvis below turns
                                // into an IllegalArgumentException naming the URI.
                                originalImageUri.startsWith("content:") ->
                                    context.contentResolver.openInputStream(Uri.parse(originalImageUri))
                                originalImageUri.startsWith("file:") ->
                                    originalImageUri.let { path ->
                                        val file = Uri.parse(path).path?.let(::File)
                                        if (file != null) FileInputStream(file)
                                        else FileInputStream(File(path.removePrefix("file://")))
                                    }
                                else ->
                                    // Raw absolute path.
                                    FileInputStream(File(originalImageUri))
                            } ?: throw IllegalArgumentException("Cannot open stream for $originalImageUri")
                            // The opened stream is passed to the image view together with a fixed
                            // cache key that differs from the result's key.
                            return ComposeSubsamplingScaleImageSource(
                                cacheKey = "compare_original",
                                inputStream = input,
                            )
                        }
                    }
                }
                val state = rememberComposeSubsamplingScaleImageState(
                    maxScale = 5f,
                    minimumScaleByAspectFit = 2.5f,
                )
                // If loading fails, the error slot shows an empty box, so the original layer is
                // simply blank.
                ComposeSubsamplingScaleImage(
                    state = state,
                    sourceProvider = sourceProvider,
                    modifier = Modifier
                        .fillMaxSize()
                        .then(originalClip(dividerFraction)),
                    tag = Unit,
                    error = { Box(Modifier.fillMaxSize()) },
                )
            } else {
                // Other originals are fitted with ContentScale.Fit and show a centred spinner
                // until Coil has loaded them. They get the same originalClip, so both loaders
                // follow the divider.
                SubcomposeAsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(originalImageUri)
                        .build(),
                    contentDescription = "Original",
                    modifier = Modifier
                        .fillMaxSize()
                        .then(originalClip(dividerFraction)),
                    loading = {
                        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            CircularProgressIndicator()
                        }
                    },
                    contentScale = ContentScale.Fit,
                )
            }
        }

            // Top layer: result file.
            if (resultImagePath != null) {
                // The result is always opened as a plain file path, with no URI handling.
                // FileInputStream throws if the file cannot be opened when provide runs.
                val sourceProvider = remember(resultImagePath) {
                    object : ImageSourceProvider {
                        override suspend fun provide(): ComposeSubsamplingScaleImageSource =
                            ComposeSubsamplingScaleImageSource(
                                cacheKey = "compare_result",
                                inputStream = FileInputStream(File(resultImagePath)),
                            )
                    }
                }
                // Each layer has its own subsampling state, separate from the shared pan and zoom
                // held by the outer layer.
                val state = rememberComposeSubsamplingScaleImageState(
                    maxScale = 5f,
                    minimumScaleByAspectFit = 2.5f,
                )
                ComposeSubsamplingScaleImage(
                    state = state,
                    sourceProvider = sourceProvider,
                    modifier = Modifier
                        .fillMaxSize()
                        .then(resultClip(dividerFraction)),
                    tag = Unit,
                    error = { Box(Modifier.fillMaxSize()) },
                )
            }

            // Divider line + handle. Render at the current divider fraction.
            if (resultImagePath != null && containerSize.width > 0 && widthPx > 0f) {
                // Uses the same unscaled layer coordinates as the clips, so the line sits exactly
                // on the seam and follows pan and zoom.
                val dividerX = dividerFraction * widthPx
                Canvas(
                    modifier = Modifier.fillMaxSize(),
                ) {
                    // Drawn inside the graphics layer, so this 4 dp width grows with zoom just
                    // like the images do.
                    val lineWidth = 4.dp.toPx()
                    // The left edge is shifted by half the line width so the line is centred on
                    // the seam. At dividerX 500 with a 4 px width, it spans x 498 to 502.
                    drawRect(
                        color = Color.White,
                        topLeft = Offset(dividerX - lineWidth / 2f, 0f),
                        size = Size(lineWidth, size.height),
                    )
                }
                // Handle circle — centred on the divider line and vertically centred,
                // kept inside the container horizontally.
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .offset {
                            // At a density of 2, the 24 dp handle is 48 px, so half is 24, and a
                            // divider at 500 px puts the handle's left edge at 476.
                            val handleSize = with(density) { 24.dp.toPx() }.toInt()
                            val half = handleSize / 2
                            // The upper bound is floored at 0 because coerceIn throws when its
                            // maximum is below its minimum, which would happen if the container
                            // were narrower than the handle. On a 1000 px width with a 48 px
                            // handle, x stays between 0 and 952. y stays 0 because CenterStart
                            // alignment already centres the handle vertically.
                            IntOffset(
                                x = (dividerX - half).toInt().coerceIn(0, (widthPx - handleSize).toInt().coerceAtLeast(0)),
                                y = 0,
                            )
                        }
                        .size(24.dp)
                        .background(Color.White, CircleShape),
                )
            }
        }

        // The gesture catchers live outside the graphicsLayer Box so they receive
        // untransformed coordinates.

        Box(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(Unit) {
                    // pointerInput keyed on Unit starts this detector once. The delegated state is
                    // read on every event, so the current scale and offsets are used. Zoom
                    // multiplies the scale, which is then clamped: scale 4 times zoom 1.5 gives 6,
                    // which is stored as 5. The centroid and rotation are ignored, so zoom pivots
                    // on the layer centre, the graphicsLayer default origin.
                    detectTransformGestures { _, pan, zoom, _ ->
                        unifiedScale = (unifiedScale * zoom).coerceIn(0.5f, 5f)
                        // Pan is added in screen pixels, without dividing by the scale.
                        unifiedOffsetX += pan.x
                        unifiedOffsetY += pan.y
                    }
                },
        )

        // Divider drag — a separate gesture catcher in the full container. detectDragGestures
        // only fires once the touch slop is exceeded, so taps are ignored.
        if (resultImagePath != null && containerSize.width > 0 && widthPx > 0f) {
            // Shown under the same condition as the divider, so there is nothing to drag until a
            // result exists and the container has been measured.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .pointerInput(Unit) {
                        // Only onDrag changes state; the start, end and cancel callbacks do
                        // nothing.
                        detectDragGestures(
                            onDragStart = {},
                            onDragEnd = {},
                            onDragCancel = {},
                            onDrag = { change, _ ->
                                change.consume()
                                // Convert the touch position from screen space to image
                                // space, then to a fraction of the width.
                                val newDividerX = change.position.x
                                // img_x = (screen_x - offsetX - centerX) / scale + centerX
                                if (unifiedScale > 0f) {
                                    // Maps the touch x back through the pan and the zoom about the
                                    // layer centre, then into a fraction of the width. For example,
                                    // offset 100, scale 2 and touch 500 on a 1000 px width give
                                    // imgX 450, a fraction of 0.45.
                                    val imgX = (newDividerX - unifiedOffsetX - widthPx / 2f) / unifiedScale + widthPx / 2f
                                    // Touches outside the image's edges clamp to 0 or 1, so the
                                    // divider cannot leave the image. For example, offset 400,
                                    // scale 1 and a touch at 200 on a 1000 px width give imgX
                                    // -200, which clamps to a fraction of 0.
                                    dividerFraction = (imgX / widthPx).coerceIn(0f, 1f)
                                }
                            },
                        )
                    },
            )
        }
    }
}
