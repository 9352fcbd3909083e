/*
 * Draws a tappable like button in Compose that stacks three layers in one centred box: the
 * caller's content scaled by the state's scale animation, a circle drawn inside a smaller inner
 * box, and bubbles painted over an area twice the button's size. One gesture detector catches taps
 * and long presses and runs them in coroutines from a scope tied to the composition. Without an
 * onTap handler, a tap toggles the state: it calls unlike when liked and like otherwise. With a
 * handler, that handler replaces the toggle. Two easing curves are also defined for animation
 * timing.
 */
package com.welmelio.home.client.novel.widget.spark_button

import androidx.compose.animation.core.Easing
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

/**
 * Piecewise parabolas rise from 0 to touch 1 at fraction 1/2.75, then dip and return three times
 * to lows of 0.75, 0.9375 and 0.984375. At fraction 1 the last branch gives 7.5625 × (0.125/2.75)²
 * + 0.984375 = 1.
 */
val EaseOutBounce = Easing { fraction ->
    if (fraction < 1f/2.75f) {
        7.5625f * fraction * fraction
    } else if (fraction < 2f/2.75f) {
        7.5625f * (fraction - (1.5f/2.75f)) * (fraction - (1.5f/2.75f)) + .75f
    } else if (fraction < 2.5f/2.75f) {
        7.5625f * (fraction - (2.25f/2.75f)) * (fraction - (2.25f/2.75f)) + .9375f
    } else {
        7.5625f * (fraction - (2.625f/2.75f)) * (fraction - (2.625f/2.75f)) + .984375f
    }
}

/**
 * Quadratic ease-out that slows to zero speed at the end, so fraction 0.5 maps to 1 − 0.25 = 0.75.
 * The math runs in Double and is cast back to Float.
 */
val Decelerate = Easing { fraction ->
    (1.0 - (1.0 - fraction) * (1.0 - fraction)).toFloat()
}

@Composable
fun SparkButton(
    modifier: Modifier = Modifier,
    state: SparkButtonState = rememberSparkButtonState(),
    size: Dp = 30.dp,
    content: @Composable (Boolean) -> Unit = { isLiked ->
        DefaultContent(isLiked, size)
    },
    innerSize: Dp = size * 0.8f,
    bubbleCount: Int = 7,
    color: BubbleColor = BubbleColor(
        Color(0xFFFFC107),
        Color(0xFFFF9800),
        Color(0xFFFF5722),
        Color(0xFFF44336),
    ),
    onTap: (suspend () -> Unit)? = null,
    onLongPress: (suspend () -> Unit)? = null,
) {
    // Coroutines launched from this scope are cancelled when the composable leaves composition.
    val coroutineScope = rememberCoroutineScope()
    val interactionSource = remember {
        MutableInteractionSource()
    }

    Box(
        modifier = modifier.size(size).pointerInput(state, onTap, onLongPress) {
            detectTapGestures(
                onLongPress = {
                    onLongPress?.let {
                        coroutineScope.launch {
                            it()
                        }
                    }
                },
                onTap = {
                    if (onTap != null) {
                        coroutineScope.launch {
                            onTap()
                        }
                    } else {
                        // isLiked is read when the tap fires, so successive taps alternate between
                        // like and unlike. Only like receives the scope.
                        coroutineScope.launch {
                            if (state.isLiked.value) {
                                state.unlike()
                            } else {
                                state.like(coroutineScope)
                            }
                        }
                    }
                }
            )
        },
        contentAlignment = Alignment.Center
    ) {

        /**
         * Content
         */
        Box(
            modifier = Modifier.size(size * state.scaleAnimation.value),
            contentAlignment = Alignment.TopStart
        ) {
            // Content gets the current liked flag and recomposes when it changes.
            content(state.isLiked.value)
        }

        // With the defaults (30dp, innerSize 24dp), the parent centres this 24dp box, leaving 3dp on each side.
        Box(modifier = Modifier.size(innerSize), contentAlignment = Alignment.TopStart) {
            /**
             * Circle
             */
            Canvas(
                modifier = Modifier.fillMaxSize(),
            ) {
                // innerSize is passed so the circles are sized to this inner box, not to the full
                // button.
                drawLikeCircle(state.outerCircleAnimation.value, state.innerCircleAnimation.value, innerSize)
            }
        }

        /**
         * Bubbles
         */
        Canvas(
            modifier = Modifier.fillMaxSize(),
        ) {
            // Here size is the Dp parameter, which shadows DrawScope's own size. The origin moves
            // up and left by half the button size, and drawing fills a square twice as large. With
            // the default 30dp, the bubbles span 60dp centred on the button, reaching 15dp past
            // each edge.
            translate(-size.toPx()/2f, -size.toPx()/2f) {
                drawBubble(this, Size(size.toPx()*2f, size.toPx()*2f), state.bubblesAnimation.value, bubbleCount, color)
            }
        }
    }
}
