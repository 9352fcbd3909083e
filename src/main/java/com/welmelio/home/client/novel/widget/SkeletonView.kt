/*
 * Draws a grey box whose opacity pulses forever. An infinite transition moves a fraction from 0.4
 * to 1 and back, and that fraction scales the caller's peak alpha.
 */
package com.welmelio.home.client.novel.widget

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * A grey placeholder block that pulses while content loads. alpha is the block's strongest
 * opacity on a 0..255 scale; durationMillis is one pulse.
 */
@Composable
fun SkeletonView(
    modifier: Modifier = Modifier,
    alpha: Int = 100,
    durationMillis: Int = 1000,
) {
    // RepeatMode.Reverse runs 0.4→1 and then 1→0.4, and each leg takes durationMillis. One full
    // bright-dim cycle therefore lasts twice durationMillis.
    val transition = rememberInfiniteTransition(label = "skeleton")
    val fraction by transition.animateFloat(
        initialValue = 0.4f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(durationMillis, easing = LinearEasing), RepeatMode.Reverse),
        label = "skeletonAlpha"
    )
    // Example: alpha 100 gives a peak opacity of 100/255 ≈ 0.39, which dips to about 0.16 at
    // fraction 0.4. Out-of-range alphas are clamped first, so 300 acts as 255 and -5 acts as 0.
    Box(modifier = modifier.background(Color.Gray.copy(alpha = alpha.coerceIn(0, 255) / 255f * fraction)))
}
