/*
 * Draws one settings row inside a ConstraintLayout scope: a 28dp icon, a title to its right, a
 * trailing action, and an optional thin divider at the bottom. The trailing action is either a
 * fixed "next" arrow or the caller's contentView, which is given settingItemState.data and a
 * constrained Modifier. lineHeight picks the layout: 1 keeps everything on one centred line, 2
 * puts contentView on a second line under the icon. After the row is laid out, the function marks
 * contentTracker and compositionSource and then runs a remembered side-effect block after each
 * composition.
 */
package com.welmelio.home.client.reader.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.welmelio.home.R
import com.welmelio.home.client.novel.home.SettingItemState
import kotlinx.coroutines.channels.Channel

@Composable
internal fun SettingItemViewConstraintLayoutContent(
    contentTracker: MutableState<Unit>,
    compositionSource: Ref<CompositionSource>,
    scope: ConstraintLayoutScope,
    channel: Channel<Any?>,
    startState: MutableState<Any?>,
    endState: MutableState<Any?>,
    settingItemState: SettingItemState,
    lineHeight: Int,
    contentView: (ComposeContent)?
) {
    // Assigning the tracker is a state write on every composition of this content, so anything
    // reading contentTracker sees each recomposition.
    contentTracker.value = Unit
    // Only an Unknown source is switched to Content, so a value that was set earlier is kept.
    if (compositionSource.value == CompositionSource.Unknown) {
        compositionSource.value = CompositionSource.Content
    }

    with(scope) {
        // Clears what the scope held from the last pass so the refs created below start fresh on
        // each recomposition.
        reset()

        val (imageRef, textRef, actionRef, dividerRef) = createRefs()

        Image(
            painter = painterResource(id = settingItemState.painter),
            contentDescription = "image icon",
            modifier = Modifier
                .size(28.dp)
                .constrainAs(imageRef) {
                    start.linkTo(parent.start, 16.dp)

                    // With lineHeight 1 the icon is centred in the row; any other value pins it
                    // 16dp below the top.
                    if (lineHeight == 1) {
                        centerVerticallyTo(parent)
                    } else {
                        top.linkTo(parent.top, 16.dp)
                    }
                },
            contentScale = ContentScale.FillBounds
        )

        Text(
            text = settingItemState.title,
            color = MaterialTheme.colors.onSurface,
            style = MaterialTheme.typography.subtitle1,
            fontSize = 16.sp,
            modifier = Modifier.constrainAs(textRef) {
                start.linkTo(imageRef.end, 16.dp)
                centerVerticallyTo(imageRef)
            })

        // With no contentView the trailing slot is always the "next" arrow, whatever lineHeight
        // is.
        if (contentView == null) {
            Image(
                painter = painterResource(R.drawable.ic_next),
                contentDescription = "next icon",
                modifier = Modifier.constrainAs(actionRef) {
                    centerVerticallyTo(parent)
                    end.linkTo(parent.end, 16.dp)
                })
        } else {
            // With lineHeight 1 the content sits at the end and its width follows its constraints.
            // With 2 it fills the width between 16dp margins under the icon. For any other value
            // nothing is drawn for actionRef.
            if (lineHeight == 1) {
                contentView(settingItemState.data,
                    Modifier.constrainAs(actionRef) {
                        centerVerticallyTo(parent)
                        end.linkTo(parent.end, 16.dp)

                        width = Dimension.fillToConstraints
                    }
                )
            } else if (lineHeight == 2) {
                contentView(settingItemState.data,
                    Modifier.constrainAs(actionRef) {
                        start.linkTo(parent.start, 16.dp)
                        end.linkTo(parent.end, 16.dp)
                        top.linkTo(imageRef.bottom, margin = 16.dp)
                        bottom.linkTo(parent.bottom, margin = 16.dp)
                    }
                )
            }
        }

        // The divider starts 120dp from the left edge and runs to the right edge along the bottom.
        if (settingItemState.separate) {
            Divider(
                color = MaterialTheme.colors.secondaryVariant,
                thickness = 0.5.dp,
                modifier = Modifier
                    .constrainAs(dividerRef) {
                        start.linkTo(parent.start, 120.dp)
                        bottom.linkTo(parent.bottom)
                        end.linkTo(parent.end)
                    }
            )
        }
    }

    // Keyed only on scope and channel, so changing startState or endState alone does not make a
    // new block.
    val block = remember(scope, channel) {
        SettingItemViewConstraintLayoutSideEffect(
            scope,
            startState,
            endState,
            channel
        )
    }
    SideEffect(block)
}
