/*
 * Builds the reader's top bar in Jetpack Compose: a panel holding an app bar and a progress bar.
 * The app bar shows a page counter, the title and a back button. ReaderTopAppBar takes the page
 * position from the ScrollState. It shows the panel only while the caller's topAppBarVisible state
 * is true, and it passes the view model to Content and ProgressIndicator. The progress bar follows
 * the view model's progress value and fades in only while work is partway done. DropdownMenuItem
 * is a separate menu entry that changes text color on press or focus and closes its menu after
 * running its callback.
 */
package com.welmelio.home.client.reader.widget

import android.app.Activity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.rememberTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.welmelio.home.R
import com.welmelio.home.client.reader.ReaderViewModel
import com.welmelio.home.client.theme.PixivliteTheme
import com.welmelio.home.client.theme.information

@Composable
fun ReaderTopAppBar(
    readerViewModel: ReaderViewModel,
    scrollState: ScrollState,
    title: String,
    topAppBarVisible: MutableState<Boolean>,
) {
    // Read on every recomposition, even while the bar is hidden, and handed down to Content as
    // plain values.
    val pageIndex = scrollState.pageIndex()
    val pageCount = scrollState.pageCount()
    // The slide lambdas get the content's full height, so -it starts and ends the panel one full
    // height above its place. It slides down from the top edge on show and back up on hide.
    AnimatedVisibility(
        visible = topAppBarVisible.value,
        enter = slideInVertically {
            -it
        },
        exit = slideOutVertically {
            -it
        },
    ) {
        Column {
            Content(
                pageIndex = pageIndex,
                pageCount = pageCount,
                title = title,
                model = readerViewModel,
            )
            // Placed below the app bar in the same Column, so it slides in and out with the bar.
            ProgressIndicator(readerViewModel)
        }
    }
}

@androidx.compose.runtime.Composable
private fun ProgressIndicator(model: ReaderViewModel) {
    val progress by model.progress.collectAsState()
    // Remembered so the transition keeps its state across recompositions. It starts at false, so
    // the bar begins transparent and does not animate on first display.
    val targetVisibilityState = remember { MutableTransitionState(false) }
    // Visible only strictly between 0 and 1. For example, 0.5 shows the bar, while 0 (not started)
    // and 1 (finished) both fade it out.
    targetVisibilityState.targetState = progress > 0f && progress < 1f
    val transition =
        rememberTransition(transitionState = targetVisibilityState, label = "progress_animation")
    val alpha by transition.animateFloat(
        transitionSpec = {
            if (false isTransitioningTo true) {
                tween(durationMillis = 240)
            } else { // transitioning from true to false
                tween(durationMillis = 360)
            }
        },
        label = "progress_animation"
    ) {
        // Maps the visibility flag to the target alpha: 1 when visible, 0 when hidden.
        it.let {
            if (it) 1f
            else 0f
        }
    }
    // Fading through graphicsLayer alpha keeps the bar in the layout at full width while it is
    // transparent. Because of this, the bar does not shift the content below it.
    LinearProgressIndicator(
        progress = progress,
        modifier = Modifier
            .fillMaxWidth()
            .graphicsLayer { this.alpha = alpha },
        color = PixivliteTheme.colors.information
    )
}

@androidx.compose.runtime.Composable
private fun Content(
    pageIndex: Int,
    pageCount: Int,
    title: String,
    model: ReaderViewModel,
) {
    val context = LocalContext.current
    TopAppBar(
        title = {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // pageIndex is zero-based, so index 0 of 12 pages shows "1 / 12".
                val pageSlash = "${pageIndex + 1} / $pageCount"
                Text(
                    text = pageSlash,
                    color = MaterialTheme.colorScheme.onSurface,
                    textAlign = TextAlign.Left,
                    style = MaterialTheme.typography.titleMedium.copy(
                        fontWeight = FontWeight.SemiBold,
                    ),
                )
                Spacer(modifier = Modifier.width(8.dp))
                MarqueenText(
                    text = title,
                    color = contentColorFor(MaterialTheme.colorScheme.surface),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleMedium.copy(
                        fontWeight = FontWeight.SemiBold
                    ),
                )
            }
        },
        navigationIcon = {
            IconButton(
                onClick = {
                    if (context is Activity) {
                        // Back closes the screen only when the composition's context is an
                        // Activity; otherwise the tap does nothing.
                        context.finish()
                    }
                },
                content = {
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_round_arrow_back_24),
                        contentDescription = "back",
                    )
                },
            )
        },
        actions = {

        },
    )
}

/**
 * Has the same name as the Material3 composable. The call inside resolves to the Material3 version
 * because its parameters differ from this overload's.
 */
@androidx.compose.runtime.Composable
internal fun DropdownMenuItem(
    state: MutableState<Boolean>,
    operation: ReadingMoreOperation,
    function: ((ReadingMoreOperation) -> Unit)? = null
) {
    // Passed to the Material3 item so this function can observe the item's own press and focus
    // states and pick the text color.
    val source = remember { MutableInteractionSource() }
    val pressed by source.collectIsPressedAsState()
    val focused by source.collectIsFocusedAsState()
    val color = if (pressed || focused) {
        PixivliteTheme.colors.onSurface
    } else {
        PixivliteTheme.colors.onBackground
    }
    // The callback, if given, runs first, and then the menu's state is set to false. A null
    // function still closes the menu.
    DropdownMenuItem(
        text = {
            Text(
                text = stringResource(id = operation.name),
                modifier = Modifier.padding(start = 10.dp),
                color = color,
                style = PixivliteTheme.typography.button
            )
        },
        onClick = {
            if (function != null) function(operation)
            state.value = false
        },
        enabled = true,
        interactionSource = source,
    )
}
