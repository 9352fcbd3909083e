/*
 * Shows an image file full screen in a zoomable, subsampling viewer, with a close button at the
 * top-right and a zoom hint along the bottom. The path becomes a FileImageSourceProvider that the
 * viewer reads from. The close button only calls onDismiss, so the caller is the one that removes
 * this content.
 */
package com.welmelio.home.client.superresolution

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welmelio.home.R
import com.welmelio.home.client.reader.subsamplingscaleimage.ComposeSubsamplingScaleImage
import com.welmelio.home.client.reader.subsamplingscaleimage.ScrollableContainerDirection
import com.welmelio.home.client.reader.subsamplingscaleimage.rememberComposeSubsamplingScaleImageState

import java.io.File

@Composable
internal fun FullScreenImageContent(colors: ColorScheme, path: String, onDismiss: () -> Unit) {
    Box(
        modifier = Modifier.fillMaxSize().background(colors.surface),
        contentAlignment = Alignment.TopStart
    ) {
        IconButton(
            onClick = onDismiss,
            modifier = Modifier.align(Alignment.TopEnd).padding(8.dp)
        ) {
            IconButtonContent(colors = colors)
        }
        val file = File(path)
        // The provider is keyed on path, so it is rebuilt only when the path changes, even though
        // File is recreated on every recomposition.
        val imageSourceProvider = remember(path) { FileImageSourceProvider(file) }
        // Zoom is held between 2.5 and 5.0, and gestures are tuned for a vertically scrolling
        // container.
        val state = rememberComposeSubsamplingScaleImageState(
            scrollableContainerDirection = ScrollableContainerDirection.Vertical,
            minScale = 2.5f,
            maxScale = 5.0f
        )
        // The 48dp top padding leaves a strip for the close button. The viewer is declared last in
        // the Box, so it draws over anything it overlaps, and imageKey stays Unit for every path.
        ComposeSubsamplingScaleImage(
            modifier = Modifier.fillMaxSize().padding(top = 48.dp),
            imageKey = Unit,
            state = state,
            imageSourceProvider = imageSourceProvider,
            overlayContent = { ImageOverlayContent(colors) }
        )
    }
}

@Composable
private fun IconButtonContent(colors: ColorScheme) {
    Icon(Icons.Default.Close, contentDescription = stringResource(R.string.super_resolution_close), tint = colors.onSurface)
}

/** A hint drawn over the zoomable image, at its bottom edge. */
@Composable
private fun ImageOverlayContent(colors: ColorScheme) {
    // The 16dp padding keeps the hint away from the image edges, and its 80%-opaque background
    // leaves the image partly visible.
    Box(modifier = Modifier.fillMaxSize().padding(16.dp), contentAlignment = Alignment.BottomCenter) {
        Text(
            text = stringResource(R.string.super_resolution_zoom_hint),
            modifier = Modifier.background(colors.surface.copy(alpha = 0.8f)).padding(horizontal = 8.dp, vertical = 4.dp),
            color = colors.onSurface,
            fontSize = 12.sp
        )
    }
}
