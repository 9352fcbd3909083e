/*
 * Holds the liked flag and four separate progress animations for a heart-style like button. It
 * also provides the default heart icon and two draw helpers that turn circle and bubble progress
 * into shapes. like() sets the flag and starts one coroutine per animation in the caller's scope.
 * Composables then read the Animatable values while drawing and pass them to drawLikeCircle and
 * drawBubble. unlike() only clears the flag and leaves every animation at its current value.
 */
package com.welmelio.home.client.novel.widget.spark_button

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * The four bubble colours, used in turn around the burst.
 */
data class BubbleColor(
    val primary: Color,
    val secondary: Color,
    val tertiary: Color,
    val quaternary: Color,
) {
    /**
     * index % 4 cycles the four colours, so index 5 gives secondary. A negative index that is not
     * a multiple of 4 leaves a negative remainder and falls to quaternary.
     */
    fun at(index: Int): Color = when (index % 4) {
        0 -> primary
        1 -> secondary
        2 -> tertiary
        else -> quaternary
    }
}

/**
 * Like state of a SparkButton and the progress (0..1) of its like animation: the icon's scale, the
 * outer and inner circle and the bubbles. At progress 0 and 1 the circle and bubbles draw nothing.
 */
class SparkButtonState(isLiked: Boolean) {
    /**
     * This is a MutableState, so composables that read it recompose when like() or unlike() change
     * it.
     */
    val isLiked: MutableState<Boolean> = mutableStateOf(isLiked)
    /**
     * Scale rests at 1 so the icon is full size before any like. The circle and bubble animations
     * rest at 0, where their draw helpers draw nothing.
     */
    val scaleAnimation: Animatable<Float, AnimationVector1D> = Animatable(1f)
    val outerCircleAnimation: Animatable<Float, AnimationVector1D> = Animatable(0f)
    val innerCircleAnimation: Animatable<Float, AnimationVector1D> = Animatable(0f)
    val bubblesAnimation: Animatable<Float, AnimationVector1D> = Animatable(0f)

    /**
     * Each animation snaps to its start before animating, so calling like() again mid-run restarts
     * all four. Timeline: the outer circle grows from 0 to 250 ms, and the inner circle hollows it
     * from 200 to 400 ms. The icon grows from 0.2 and the bubbles fly out from 250 ms, ending at
     * 750 and 950 ms.
     */
    fun like(scope: CoroutineScope) {
        isLiked.value = true
        scope.launch {
            scaleAnimation.snapTo(0.2f)
            scaleAnimation.animateTo(1f, tween(500, delayMillis = 250, easing = EaseOutBounce))
        }
        scope.launch {
            outerCircleAnimation.snapTo(0f)
            outerCircleAnimation.animateTo(1f, tween(250, easing = Decelerate))
        }
        scope.launch {
            innerCircleAnimation.snapTo(0f)
            innerCircleAnimation.animateTo(1f, tween(200, delayMillis = 200, easing = Decelerate))
        }
        scope.launch {
            bubblesAnimation.snapTo(0f)
            bubblesAnimation.animateTo(1f, tween(700, delayMillis = 250, easing = LinearEasing))
        }
    }

    /**
     * No animation is run or reset here. After a finished like() the animations sit at 1, where
     * the circle and bubbles stay hidden.
     */
    fun unlike() {
        isLiked.value = false
    }
}

@Composable
fun rememberSparkButtonState(isLiked: Boolean = false): SparkButtonState = remember { SparkButtonState(isLiked) }

/**
 * Shows a red filled heart when liked and a grey outline otherwise. contentDescription is null, so
 * the icon carries no accessibility label.
 */
@Composable
fun DefaultContent(isLiked: Boolean, size: Dp) {
    Icon(
        imageVector = if (isLiked) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
        contentDescription = null,
        modifier = Modifier.size(size),
        tint = if (isLiked) Color(0xFFF44336) else Color.Gray
    )
}

/**
 * The ring that grows out of the button: filled up to outerProgress, hollowed out by
 * innerProgress.
 */
fun DrawScope.drawLikeCircle(outerProgress: Float, innerProgress: Float, innerSize: Dp) {
    // Nothing is drawn before the outer circle starts or once the inner circle has fully hollowed
    // it out.
    if (outerProgress <= 0f || innerProgress >= 1f) return
    val maxRadius = innerSize.toPx() / 2f
    val outer = maxRadius * outerProgress
    val inner = maxRadius * innerProgress
    // The ring spans the inner and outer radii, and the stroke is centred between them. Example:
    // innerSize of 100 px, outer 0.8 and inner 0.3 give radii 40 and 15, so the stroke is 25 wide
    // at radius 27.5.
    val width = outer - inner
    if (width <= 0f) return
    drawCircle(
        color = Color(0xFFFF5722),
        radius = inner + width / 2f,
        center = Offset(size.width / 2f, size.height / 2f),
        style = Stroke(width = width)
    )
}

/**
 * count bubbles flying out from the centre of an area of the given size, shrinking as progress
 * nears 1.
 */
fun drawBubble(drawScope: DrawScope, size: Size, progress: Float, count: Int, color: BubbleColor) {
    // Bubbles draw only strictly between 0 and 1, so bubblesAnimation's resting values 0 and 1
    // show nothing.
    if (progress <= 0f || progress >= 1f || count <= 0) return
    val center = Offset(size.width / 2f, size.height / 2f)
    val maxDistance = min(size.width, size.height) / 2f
    // Bubbles travel from half to all of maxDistance while shrinking from a tenth of it to zero.
    // Example: a 200×100 area gives maxDistance 50, so at progress 0.5 the distance is 37.5 and
    // the radius is 2.5.
    val distance = maxDistance * (0.5f + 0.5f * progress)
    val radius = maxDistance / 10f * (1f - progress)
    for (i in 0 until count) {
        // Bubbles are spaced evenly around the circle, starting at angle 0 to the right of the
        // centre. With count 8 they sit every 45°.
        val angle = 2.0 * Math.PI * i / count
        val offset = Offset(center.x + (distance * cos(angle)).toFloat(), center.y + (distance * sin(angle)).toFloat())
        drawScope.drawCircle(color = color.at(i), radius = radius, center = offset)
    }
}
