// Stand-in for the unserved Compose Material 2 (androidx.compose.material.pullrefresh): pull down at the top of a list to refresh.
package androidx.compose.material.pullrefresh

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp

/**
 * How far the content has been pulled down past its top. Released past the threshold (with half the
 * drag counted, for resistance) it calls onRefresh; while refreshing the indicator rests at refreshingOffset.
 */
class PullRefreshState internal constructor(
    private val onRefresh: State<() -> Unit>,
    private val thresholdPx: Float,
    private val refreshingOffsetPx: Float,
) {
    internal var refreshing by mutableStateOf(false)
    private var distancePulled by mutableFloatStateOf(0f)

    private val pulled: Float get() = distancePulled * 0.5f

    /** Pulled distance over the threshold: 1 means a release now refreshes. */
    val progress: Float get() = pulled / thresholdPx

    /**
     * Compose Material limits how far the indicator follows past the threshold and animates it
     * between positions; here position is the halved pull with no limit, and it jumps straight to
     * refreshingOffset or back to zero.
     */
    internal val position: Float get() = if (refreshing) refreshingOffsetPx else pulled

    internal fun onPull(delta: Float): Float {
        if (refreshing) return 0f
        val next = (distancePulled + delta).coerceAtLeast(0f)
        val consumed = next - distancePulled
        distancePulled = next
        return consumed
    }

    internal fun onRelease(): Float {
        val wasPulled = distancePulled > 0f
        if (!refreshing && pulled > thresholdPx) {
            onRefresh.value()
        }
        distancePulled = 0f
        return if (wasPulled) 1f else 0f
    }
}

@Composable
fun rememberPullRefreshState(
    refreshing: Boolean,
    onRefresh: () -> Unit,
    refreshThreshold: Dp = 80.dp,
    refreshingOffset: Dp = 56.dp,
): PullRefreshState {
    val onRefreshState = rememberUpdatedState(onRefresh)
    val density = LocalDensity.current
    // A threshold of zero is accepted here, while Compose Material's rememberPullRefreshState
    // rejects it with an exception.
    val state = remember(density, refreshThreshold, refreshingOffset) {
        with(density) { PullRefreshState(onRefreshState, refreshThreshold.toPx(), refreshingOffset.toPx()) }
    }
    SideEffect { state.refreshing = refreshing }
    return state
}

/** Lets a scrolled-to-top child be pulled further down, feeding state. */
fun Modifier.pullRefresh(state: PullRefreshState, enabled: Boolean = true): Modifier =
    nestedScroll(object : NestedScrollConnection {
        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset =
            if (enabled && source == NestedScrollSource.UserInput && available.y < 0) {
                Offset(0f, state.onPull(available.y))
            } else {
                Offset.Zero
            }

        override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset =
            if (enabled && source == NestedScrollSource.UserInput && available.y > 0) {
                Offset(0f, state.onPull(available.y))
            } else {
                Offset.Zero
            }

        // Compose Material's release takes the fling velocity and leaves an upward fling
        // unconsumed; here any release after a pull consumes the whole fling, up or down.
        override suspend fun onPreFling(available: Velocity): Velocity =
            if (enabled && state.onRelease() > 0f) Velocity(0f, available.y) else Velocity.Zero
    })

/** A round spinner that follows the pull and stays while refreshing. */
@Composable
fun PullRefreshIndicator(
    refreshing: Boolean,
    state: PullRefreshState,
    modifier: Modifier = Modifier,
    backgroundColor: Color = MaterialTheme.colors.surface,
    contentColor: Color = contentColorFor(backgroundColor),
    scale: Boolean = false,
) {
    val position = state.position
    if (!refreshing && position <= 0f) return
    Box(
        modifier = modifier
            .graphicsLayer {
                translationY = position - size.height
                if (scale && !refreshing) {
                    val fraction = state.progress.coerceIn(0f, 1f)
                    scaleX = fraction
                    scaleY = fraction
                }
            }
            .size(40.dp)
            .shadow(6.dp, CircleShape)
            .background(backgroundColor, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        if (refreshing) {
            CircularProgressIndicator(modifier = Modifier.size(24.dp), color = contentColor, strokeWidth = 2.5.dp)
        } else {
            CircularProgressIndicator(
                progress = { state.progress.coerceIn(0f, 1f) },
                modifier = Modifier.size(24.dp),
                color = contentColor,
                strokeWidth = 2.5.dp,
            )
        }
    }
}
