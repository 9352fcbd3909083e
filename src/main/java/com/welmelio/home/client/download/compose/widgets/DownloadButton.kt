/*
 * Draws a circular download button on a Canvas, choosing the icon from a
 * ComposeDownloadButtonState and sizing every shape from the canvas width. Three animated values
 * feed the drawing. A tweened progress is held at 0 outside DOWNLOADING. An endless 0–360 angle
 * spins the PRE arc. A 0–1 fraction, run by a state-keyed effect, draws the END checkmark stroke
 * by stroke. A separate function maps integer table states 1–5 to button states and maps anything
 * else to IDLE.
 */
package com.welmelio.home.client.download.compose.widgets

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.sqrt

/**
 * 使用 Canvas 绘制的下载按钮，按 ComposeDownloadButtonState 显示不同图标。
 *
 * 行为：
 * 1. IDLE/RESET → 圆环 + 下载箭头
 * 2. PRE → 圆环上旋转的圆弧
 * 3. DOWNLOADING → 进度弧 + 暂停图标
 * 4. PAUSE → 圆环 + 播放三角形
 * 5. END → 播放对勾动画；FINISH → 直接显示对勾
 */
@Composable
fun ComposeDownloadButton(
    state: ComposeDownloadButtonState,
    /** 下载进度 0f~1f */
    progress: Float = 0f,
    modifier: Modifier = Modifier,
    /** 按钮直径 */
    buttonSize: Dp = 48.dp,
    /** 图标、进度弧以及完成状态圆环的颜色 */
    foregroundColor: Color = Color.White,
    /** IDLE/RESET、PRE、PAUSE 状态的圆环颜色 */
    backgroundColor: Color = Color(0xFF3A3A3F),
    /** 下载中时的背景圈颜色 */
    downloadingBackgroundColor: Color = Color(0xFFEEEEED),
    /** 描边宽度 */
    strokeWidth: Dp = 3.dp,
    onClick: () -> Unit = {},
) {
    // ==================== 下载进度平滑动画 ====================
    val smoothProgress by animateFloatAsState(
        targetValue = if (state == ComposeDownloadButtonState.DOWNLOADING) progress else 0f,
        animationSpec = tween(300, easing = FastOutSlowInEasing),
        label = "download_progress",
    )

    // PRE 状态：无限旋转角度（0~360，匀速旋转）
    val preRotAngle by rememberInfiniteTransition(label = "pre_rotation").animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "pre_rotation_angle",
    )

    // ==================== END 状态对勾动画 ====================
    // 进入 END 状态时 0.7 秒内从 0 → 1，其他状态归零
    var endAnimationFraction by remember { mutableFloatStateOf(0f) }

    // The effect restarts on every state change, cancelling any running animate. Entering END
    // plays the fraction 0→1 over 700 ms, and animate suspends until it finishes. Any other state
    // sets the fraction back to 0.
    LaunchedEffect(state) {
        if (state == ComposeDownloadButtonState.END) {
            animate(
                initialValue = 0f,
                targetValue = 1f,
                animationSpec = tween(700, easing = FastOutSlowInEasing),
            ) { value, _ ->
                endAnimationFraction = value
            }
        } else {
            // Resetting here means a later switch to END starts from an empty check. Without it,
            // the first END frame, drawn before animate's first tick, would show the full check
            // left from an earlier END.
            endAnimationFraction = 0f
        }
    }

    // ==================== 绘制 ====================
    val interactionSource = remember { MutableInteractionSource() }
    // The click has no indication, so no ripple is drawn. The button is square only if the
    // incoming modifier lets size(buttonSize) hold.
    Canvas(
        modifier = modifier
            .size(buttonSize)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick,
            ),
    ) {
        val cx = size.width / 2
        val cy = size.height / 2
        // Both radius and icon size come from the width only. At density 1, 48 dp gives width 48
        // px, radius 20 px and iconSize ≈ 6.67 px, leaving a 4 px margin that the 3 dp stroke's
        // half-width fits into.
        val radius = size.width * 5 / 12  // 圈圈半径
        val iconSize = radius / 3          // 图标尺寸（圈圈半径的 1/3）

        when (state) {
            ComposeDownloadButtonState.IDLE,
            ComposeDownloadButtonState.RESET,
            -> {
                // 圆环 + 下载箭头 ↓
                drawCircle(
                    color = backgroundColor,
                    radius = radius,
                    center = Offset(cx, cy),
                    style = Stroke(width = strokeWidth.toPx(), cap = StrokeCap.Round),
                )
                // V 形开口朝上，底点在圆心以下
                val arrowR = iconSize
                // The V runs from (cx−r, cy) down to the tip (cx, cy+r) and back up to (cx+r, cy).
                // The stem then rises from the tip to cy−1.6r. With r ≈ 6.67 the stem spans from
                // cy+6.67 to cy−10.67.
                drawLine(foregroundColor, Offset(cx - arrowR, cy), Offset(cx, cy + arrowR), strokeWidth.toPx(), StrokeCap.Round)
                drawLine(foregroundColor, Offset(cx, cy + arrowR), Offset(cx + arrowR, cy), strokeWidth.toPx(), StrokeCap.Round)
                // 竖线从底点向上延伸
                drawLine(
                    color = foregroundColor,
                    start = Offset(cx, cy + arrowR),
                    end = Offset(cx, cy - arrowR * 1.6f),
                    strokeWidth = strokeWidth.toPx(),
                    cap = StrokeCap.Round,
                )
            }

            ComposeDownloadButtonState.PRE -> {
                // 圆环 + 随旋转角度顺时针转动的 90° 圆弧
                drawCircle(
                    color = backgroundColor,
                    radius = radius,
                    center = Offset(cx, cy),
                    style = Stroke(width = strokeWidth.toPx(), cap = StrokeCap.Round),
                )
                // drawArc measures angles clockwise from 3 o'clock, so subtracting 90 puts angle 0
                // at 12 o'clock. At preRotAngle 0 the 90° arc covers 12 to 3 o'clock. Each turn
                // takes 1000 ms, and the restart from 360 to 0 lands on the same position, so the
                // arc does not jump.
                val arcStart = preRotAngle - 90f  // 旋转角度驱动顺时针旋转
                drawArc(
                    color = foregroundColor,
                    startAngle = arcStart,
                    sweepAngle = 90f,
                    useCenter = false,
                    topLeft = Offset(cx - radius, cy - radius),
                    size = Size(radius * 2, radius * 2),
                    style = Stroke(width = strokeWidth.toPx(), cap = StrokeCap.Round),
                )
            }

            ComposeDownloadButtonState.DOWNLOADING -> {
                // 背景圆环 + 进度弧 + 两条竖线（暂停图标）
                val effectiveProgress = smoothProgress

                // The track here uses downloadingBackgroundColor, while IDLE, RESET, PRE and PAUSE
                // use backgroundColor.
                drawCircle(
                    color = downloadingBackgroundColor,
                    radius = radius,
                    center = Offset(cx, cy),
                    style = Stroke(width = strokeWidth.toPx(), cap = StrokeCap.Round),
                )

                // 进度弧从 -90° 开始顺时针增长
                if (effectiveProgress > 0f) {
                    // smoothProgress eases toward the caller's progress over 300 ms and targets 0
                    // in every other state, so entering DOWNLOADING grows the arc from empty.
                    // Progress 0.25 gives a sweep of 89.9975°, and progress 1 gives 359.99°, just
                    // short of a full turn.
                    val sweepAngle = effectiveProgress * 359.99f
                    drawArc(
                        color = foregroundColor,
                        startAngle = -90f,
                        sweepAngle = sweepAngle,
                        useCenter = false,
                        topLeft = Offset(cx - radius, cy - radius),
                        size = Size(radius * 2, radius * 2),
                        style = Stroke(width = strokeWidth.toPx(), cap = StrokeCap.Round),
                    )
                }

                val r = iconSize
                // The offset grows with the square root of the pixel size, not linearly. For r ≈
                // 6.67 px, √r ≈ 2.58 and dx ≈ 5.16, so the bars sit at cx±5.16 and are 10.3 px
                // tall. At 3× density, r = 20 gives dx ≈ 8.94, a smaller share of the 60 px
                // radius.
                val dx = sqrt(r) * 2   // 竖线到圆心的水平距离，也是竖线半长
                val lineTopY = cy - dx
                val lineBottomY = cy + dx
                drawLine(
                    color = foregroundColor,
                    start = Offset(cx - dx, lineTopY),
                    end = Offset(cx - dx, lineBottomY),
                    strokeWidth = strokeWidth.toPx(),
                    cap = StrokeCap.Round,
                )
                drawLine(
                    color = foregroundColor,
                    start = Offset(cx + dx, lineTopY),
                    end = Offset(cx + dx, lineBottomY),
                    strokeWidth = strokeWidth.toPx(),
                    cap = StrokeCap.Round,
                )
            }

            ComposeDownloadButtonState.PAUSE -> {
                // 圆环 + 播放三角形（整体略向右偏移）
                drawCircle(
                    color = backgroundColor,
                    radius = radius,
                    center = Offset(cx, cy),
                    style = Stroke(width = strokeWidth.toPx(), cap = StrokeCap.Round),
                )
                // With iconSize ≈ 6.67, √ ≈ 2.58, so the half width is 5.16, the half height 7.75
                // and the shift 1.29. The left edge then sits at cx−3.87, the tip at cx+6.45, and
                // the top and bottom at cy∓7.75. The three lines close the outline: the left edge,
                // bottom-left to tip, and tip to top-left.
                val triHalfW = sqrt(iconSize) * 2  // 三角形半宽
                val verticalGap = sqrt(iconSize) * 3  // 三角形半高
                val offsetX = sqrt(iconSize) / 2  // 整体向右偏移量
                val tiLeftX = cx + offsetX - triHalfW        // 左边
                val tiTopY  = cy - verticalGap // 上端
                val tiBotY  = cy + verticalGap // 下端
                val tiRightX = cx + offsetX + triHalfW        // 右端顶点
                // 左边
                drawLine(foregroundColor, Offset(tiLeftX, tiTopY), Offset(tiLeftX, tiBotY), strokeWidth.toPx(), StrokeCap.Round)
                // 底边 → 右角点
                drawLine(foregroundColor, Offset(tiLeftX, tiBotY), Offset(tiRightX, cy), strokeWidth.toPx(), StrokeCap.Round)
                // 右边 → 回到顶边起点
                drawLine(foregroundColor, Offset(tiRightX, cy), Offset(tiLeftX, tiTopY), strokeWidth.toPx(), StrokeCap.Round)
            }

            // In the finished states the ring is drawn in foregroundColor, not a background
            // colour.
            ComposeDownloadButtonState.END -> {
                // 圆环 + 按动画进度逐笔绘制的对勾
                drawCircle(
                    color = foregroundColor,
                    radius = radius,
                    center = Offset(cx, cy),
                    style = Stroke(width = strokeWidth.toPx(), cap = StrokeCap.Round),
                )
                val fraction = endAnimationFraction
                // 前半段：短笔画
                if (fraction > 0f) {
                    // The short stroke grows over fraction 0–0.5. For example, 0.25 gives
                    // firstStroke 0.5, half of the stroke. At 1 its end is (cx−0.5s, cy+0.65s),
                    // where s is iconSize, which is exactly the corner used by the long stroke.
                    val firstStroke = (2 * fraction).coerceAtMost(1f)
                    val startX = cx - iconSize * 2.2f
                    drawLine(
                        foregroundColor,
                        Offset(startX, cy),
                        Offset(startX + iconSize * 1.7f * firstStroke, cy + iconSize * 0.5f * firstStroke * 1.3f),
                        strokeWidth.toPx(),
                        StrokeCap.Round,
                    )
                }
                // 后半段：长笔画
                if (fraction > 0.5f) {
                    // The long stroke grows over fraction 0.5–1, interpolated from the corner
                    // toward (cx+1.2s, cy−1.3s). A fraction of 0.75 reaches the midpoint. At 1 the
                    // check matches the FINISH drawing exactly.
                    val secondStroke = ((fraction - 0.5f) / 0.5f).coerceAtMost(1f)
                    val halfIcon = iconSize * 0.5f
                    val cornerX = cx - halfIcon
                    val cornerY = cy + halfIcon * 1.3f
                    drawLine(
                        foregroundColor,
                        Offset(cornerX, cornerY),
                        Offset(
                            cornerX + (cx + iconSize * 2.2f - iconSize - cornerX) * secondStroke,
                            cornerY + (cy - iconSize * 1.3f - cornerY) * secondStroke,
                        ),
                        strokeWidth.toPx(),
                        StrokeCap.Round,
                    )
                }
            }

            ComposeDownloadButtonState.FINISH -> {
                // 圆环 + 完整对勾
                drawCircle(
                    color = foregroundColor,
                    radius = radius,
                    center = Offset(cx, cy),
                    style = Stroke(width = strokeWidth.toPx(), cap = StrokeCap.Round),
                )
                // This draws the same two segments as END at fraction 1: from (cx−2.2s, cy) to the
                // corner (cx−0.5s, cy+0.65s), then on to (cx+1.2s, cy−1.3s). It is shown at once,
                // with no animation.
                val tailX = iconSize * 2.2f
                val halfIcon = iconSize * 0.5f
                val cornerX = cx - halfIcon
                val cornerY = halfIcon * 1.3f + cy
                drawLine(foregroundColor, Offset(cx - tailX, cy), Offset(cornerX, cornerY), strokeWidth.toPx(), StrokeCap.Round)
                drawLine(
                    foregroundColor,
                    Offset(cornerX, cornerY),
                    Offset(cx + tailX - iconSize, cy - iconSize * 1.3f),
                    strokeWidth.toPx(),
                    StrokeCap.Round,
                )
            }
        }
    }
}

/**
 * 将下载表的状态值映射到 ComposeDownloadButtonState。
 */
fun downloadTableStateToButtonState(tableState: Int, progress: Float = 0f): ComposeDownloadButtonState {
    // Codes 1–5 map one to one. Every other value, including 0 and negatives, falls back to IDLE.
    // No code yields RESET or END, so the animated check appears only when a caller passes END
    // directly.
    return when (tableState) {
        1 -> ComposeDownloadButtonState.IDLE
        2 -> ComposeDownloadButtonState.PRE
        3 -> ComposeDownloadButtonState.DOWNLOADING
        4 -> ComposeDownloadButtonState.PAUSE
        5 -> ComposeDownloadButtonState.FINISH
        else -> ComposeDownloadButtonState.IDLE
    }
}
