/*
 * Draws a full-screen placeholder for a reader page in one of three states: still loading, loading
 * with known progress, or failed. Placeholder measures its minimum constraints, turns them into
 * whole pixels and picks one of three private composables based on the style's subtype. Each of
 * those fills the space and passes every tap offset, with that pixel size, to the caller's
 * listener. They show the page number or the error text in a centered column, and only the failed
 * state adds a retry button that calls the style's own listener.
 */
package com.welmelio.home.client.reader.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Button
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import com.welmelio.home.client.theme.PixivliteTheme
import com.welmelio.home.client.theme.information

@Composable
internal fun Placeholder(
    style: PlaceholderStyle,
    singleTapListener: (Offset, IntSize) -> Unit,
) {
    // Density is read here, outside the constraints scope, so the remember blocks below can
    // convert dp values to pixels.
    val density = LocalDensity.current
    BoxWithConstraints(
        modifier = Modifier.fillMaxSize()
    ) {
        // The box fills its parent, so under a bounded parent these minimum constraints equal the
        // box's actual size.
        val boxWidth = minWidth
        val boxHeight = minHeight

        // Minimum constraints in pixels, passed along with each tap
        val width = remember<Int>(boxWidth) { with(density) { boxWidth.toPx().toInt() } }
        // Each value is recomputed only when its dp key changes, and toInt truncates, e.g. 100.dp
        // at density 2.625 is 262.5 px, stored as 262.
        val height = remember<Int>(boxHeight) { with(density) { boxHeight.toPx().toInt() } }
        val size: IntSize = IntSize(width, height)

        // All three branches get the same pixel size and tap listener, so taps report the same
        // coordinate space whatever the page state.
        when (style) {
            is PlaceholderStyle.Activity -> {
                ActivityPlaceholder(
                    style = style,
                    intSize = size,
                    singleTapListener = singleTapListener
                )
            }
            is PlaceholderStyle.Progress -> {
                ProgressPlaceholder(
                    style = style,
                    intSize = size,
                    singleTapListener = singleTapListener
                )
            }
            is PlaceholderStyle.Error -> {
                FailPlaceholder(
                    style = style,
                    intSize = size,
                    singleTapListener = singleTapListener
                )
            }
        }
    }
}

@Composable
private fun FailPlaceholder(
    style: PlaceholderStyle.Error,
    intSize: IntSize,
    singleTapListener: (Offset, IntSize) -> Unit
) {
    // Keying pointerInput on intSize and the listener restarts the gesture handler when either
    // changes; otherwise taps would report an old size or call an old listener.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(intSize, singleTapListener) {
                detectTapGestures { offset ->
                    singleTapListener(offset, intSize)
                }
            }
            .background(Color.LightGray),
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null message skips its Text. Throwable by default returns the same string from
            // localizedMessage as from message, so the two lines can show the same words in
            // different sizes.
            style.exception.localizedMessage?.let { message ->
                Text(
                    text = message,
                    color = Color.Gray,
                    fontSize = MaterialTheme.typography.h3.fontSize,
                    fontWeight = FontWeight.Normal,
                )
            }

            // The spacer is laid out even when both messages are null.
            Spacer(modifier = Modifier.height(10.dp))

            style.exception.message?.let { message ->
                Text(
                    text = message,
                    color = Color.Gray,
                    fontSize = MaterialTheme.typography.h4.fontSize,
                    fontWeight = FontWeight.Normal,
                )
            }

            // remember(style) keeps one click lambda per style instance, so the Button sees a
            // stable onClick across recompositions until a new style arrives.
            Button(
                onClick = remember(style) { { style.onRetryListener() } },
                content = { Text("Retry") }
            )
        }
    }
}

@Composable
private fun ActivityPlaceholder(
    style: PlaceholderStyle.Activity,
    intSize: IntSize,
    singleTapListener: (Offset, IntSize) -> Unit,
) {
    // Same tap forwarding as the failed state, but the background color comes from the style.
    Box (
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(intSize, singleTapListener) {
                detectTapGestures { offset ->
                    singleTapListener(offset, intSize)
                }
            }
            .background(style.backgroundColor),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The page number is the main visual cue, set in h1 bold.
            Text(
                text = "${style.pageNumber}",
                color = Color.Gray,
                fontSize = MaterialTheme.typography.h1.fontSize,
                fontWeight = FontWeight.Bold,
            )

            Spacer(modifier = Modifier.height(30.dp))

            // With no progress argument the bar is indeterminate; the 0.25 fraction is of the
            // column's max width, e.g. a 1080 px box gives a 270 px bar.
            LinearProgressIndicator (
                modifier = Modifier.fillMaxWidth(0.25f),
                color = PixivliteTheme.colors.information
            )
        }
    }
}

@Composable
private fun ProgressPlaceholder(
    style: PlaceholderStyle.Progress,
    intSize: IntSize,
    singleTapListener: (Offset, IntSize) -> Unit
) {
    // Identical to the loading layout except that the bar below shows a known fraction.
    Box (
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(intSize, singleTapListener) {
                detectTapGestures { offset ->
                    singleTapListener(offset, intSize)
                }
            }
            .background(style.backgroundColor),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = "${style.pageNumber}",
                color = Color.Gray,
                fontSize = MaterialTheme.typography.h1.fontSize,
                fontWeight = FontWeight.Bold,
            )

            Spacer(modifier = Modifier.height(30.dp))

            // style.progress sets how much of the bar is filled, e.g. 0.4 fills 40% of the
            // quarter-width bar.
            LinearProgressIndicator (
                progress = style.progress,
                modifier = Modifier.fillMaxWidth(0.25f),
                color = PixivliteTheme.colors.information
            )
        }
    }
}
