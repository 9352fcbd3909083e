package com.welmelio.home.client.superresolution

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.welmelio.home.client.reader.subsamplingscaleimage.ComposeSubsamplingScaleImage
import com.welmelio.home.client.reader.subsamplingscaleimage.ScrollableContainerDirection
import com.welmelio.home.client.reader.subsamplingscaleimage.rememberComposeSubsamplingScaleImageState

import java.io.File

@Composable
private fun SuperResolutionContent(colors: ColorScheme, path: String, fullScreenFilePath: MutableState<String?>) {
    Box(
        modifier = Modifier.fillMaxSize().background(colors.surface),
        contentAlignment = Alignment.TopStart
    ) {
        IconButton(
            onClick = { fullScreenFilePath.value = null },
            modifier = Modifier.align(Alignment.TopEnd).padding(8.dp)
        ) {
            IconButtonContent(colors = colors)
        }
        val file = File(path)
        // Keyed on path, so the provider is rebuilt only when the path changes, not on every
        // recomposition.
        val imageSourceProvider = remember(path) { FileImageSourceProvider(file) }
        // This state is not keyed on path, so zoom limits of 2.5 to 5.0 carry over between images.
        val state = rememberComposeSubsamplingScaleImageState(
            scrollableContainerDirection = ScrollableContainerDirection.Vertical,
            minScale = 2.5f,
            maxScale = 5.0f
        )
        // The 48.dp top padding leaves a strip for the close button placed at TopEnd above.
        ComposeSubsamplingScaleImage(
            modifier = Modifier.fillMaxSize().padding(top = 48.dp),
            imageKey = Unit,
            state = state,
            imageSourceProvider = imageSourceProvider,
            overlayContent = { ImageOverlayContent(colors) }
        )
    }
}
