/*
 * Shows caller content in a popup card anchored at the top centre that slides and fades in and
 * out. A remembered transition state follows show as its target. The popup therefore stays
 * composed while it animates out and is dropped only when both the current and target states are
 * hidden.
 */
package com.welmelio.home.client.reader.widget

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup

/**
 * A card popped up at the top of the reader, sliding and fading in while show is true; a tap outside
 * it calls onDismiss. It stays composed until the fade-out has finished.
 */
@Composable
fun AnimatePopupView(
    show: Boolean,
    offset: IntOffset,
    paddingSize: Dp = 0.dp,
    radius: Dp = 8.dp,
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit,
    content: @Composable () -> Unit,
) {
    // Starting at false means the first show=true still animates in instead of appearing at once.
    val visibleState = remember { MutableTransitionState(false) }
    // This is assigned on every recomposition so the transition always follows the latest show.
    visibleState.targetState = show
    // currentState turns false only after the exit animation finishes, so the Popup is not removed
    // mid fade-out. When both states are false, nothing is composed.
    if (!visibleState.currentState && !visibleState.targetState) {
        return
    }
    Popup(alignment = Alignment.TopCenter, offset = offset, onDismissRequest = onDismiss) {
        AnimatedVisibility(
            visibleState = visibleState,
            enter = fadeIn() + slideInVertically(),
            exit = fadeOut() + slideOutVertically(),
        ) {
            // The caller's modifier is applied last, after the 16 dp side margin, the rounded
            // clip, the near-opaque white background and the inner padding, so it acts inside the
            // padded card.
            Box(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .clip(RoundedCornerShape(radius))
                    .background(Color(0xF0FFFFFF))
                    .padding(paddingSize)
                    .then(modifier)
            ) {
                content()
            }
        }
    }
}
