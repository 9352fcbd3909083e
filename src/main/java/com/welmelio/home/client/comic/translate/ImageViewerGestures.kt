/*
 * Lets a pinch zoom the image between 1x and 5x, and lets a drag move it only while zoomed in; at
 * 1x the image snaps back to centre.
 */
package com.welmelio.home.client.comic.translate

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

private suspend fun PointerInputScope.detectImageViewerGestures(
    scale: MutableFloatState,
    offset: MutableState<Offset>,
) {
    // For example, scale 4 with zoom 2 gives 8, which is clamped to 5; once the scale reaches 1,
    // the offset resets.
    detectTransformGestures { _, pan, zoom, _ ->
        scale.floatValue = (scale.floatValue * zoom).coerceIn(1f, 5f)
        if (scale.floatValue > 1f) {
            offset.value += pan
        } else {
            offset.value = Offset.Zero
        }
    }
}
