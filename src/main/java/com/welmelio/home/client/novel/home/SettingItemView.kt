/*
 * Draws one settings row in Compose: an icon, a title, and either caller-supplied content or a
 * trailing arrow, with an optional bottom divider. rememberSettingItemState builds a
 * SettingItemState that survives recomposition, and SettingItemView reads its painter, title, data
 * and separate flag. The row's height and the placement of its children both depend on lineHeight,
 * and clicks pass the state's data back to the caller.
 */
package com.welmelio.home.client.novel.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.welmelio.home.R

@Composable
fun rememberSettingItemState(
    lineHeight: Int,
    title: String,
    separate: Boolean = true,
    data: Any? = null
) = remember(lineHeight, title, data) {
    SettingItemState(lineHeight, title, separate, data)
}

@Composable
fun <T> SettingItemView(
    state: SettingItemState<T>,
    lineHeight: Int = 1,
    onClick: ((data: T?) -> Unit)? = null,
    contentView: (@Composable (data: T?, modifier: Modifier) -> Unit)? = null
) {
    // Keyed on state and onClick, so the same click lambda is reused across recompositions until
    // either changes; it forwards state.data to onClick.
    val onClickAction = remember(state, onClick) { { onClick?.invoke(state.data) ?: Unit } }
    // Each line unit adds 50dp, e.g. lineHeight 2 gives a 100dp row; the row is clickable only
    // when onClick is non-null.
    ConstraintLayout(
        modifier = Modifier
            .height((50 * lineHeight).dp)
            .background(MaterialTheme.colors.surface)
            .clickable(onClick != null, onClick = onClickAction)
            .fillMaxWidth()
    ) {
        val (icon, title, content, divider) = createRefs()
        Image(
            painter = painterResource(id = state.painter),
            contentDescription = "image icon",
            modifier = Modifier
                .size(28.dp)
                .constrainAs(icon) {
                    start.linkTo(parent.start, margin = 16.dp)
                    // A single-line row centers the icon; a taller row pins the icon 16dp from the
                    // top so the content has room below it.
                    if (lineHeight == 1) {
                        centerVerticallyTo(parent)
                    } else {
                        top.linkTo(parent.top, margin = 16.dp)
                    }
                },
            contentScale = ContentScale.FillBounds
        )
        Text(
            text = state.title,
            modifier = Modifier
                .constrainAs(title) {
                    start.linkTo(icon.end, margin = 16.dp)
                    // The title is centered on the icon, so it follows whichever vertical
                    // placement the icon took.
                    centerVerticallyTo(icon)
                },
            color = MaterialTheme.colors.onSurface,
            fontSize = 16.sp,
            style = MaterialTheme.typography.subtitle1
        )
        if (contentView != null) {
            // Only lineHeight 1 or 2 places content, so any other value with a contentView shows
            // neither content nor the arrow.
            when (lineHeight) {
                1 -> {
                    contentView(
                        state.data, Modifier
                            .constrainAs(content) {
                                // On a single-line row, the content sits 16dp in from the right
                                // edge and is vertically centered.
                                end.linkTo(parent.end, 16.dp)
                                width = Dimension.fillToConstraints
                                centerVerticallyTo(parent)
                            }
                    )
                }

                2 -> {
                    contentView(
                        state.data, Modifier
                            .constrainAs(content) {
                                // On a two-line row, the content fills the area below the icon,
                                // keeping 16dp margins on the sides and bottom.
                                top.linkTo(icon.bottom, 16.dp)
                                start.linkTo(parent.start, margin = 16.dp)
                                end.linkTo(parent.end, margin = 16.dp)
                                bottom.linkTo(parent.bottom, margin = 16.dp)
                            }
                    )
                }
            }
        } else {
            // With no contentView, a "next" arrow is shown at the right edge instead.
            Image(
                painter = painterResource(id = R.drawable.ic_next),
                contentDescription = "next icon",
                modifier = Modifier
                    .constrainAs(content) {
                        centerVerticallyTo(parent)
                        end.linkTo(parent.end, 16.dp)
                    })
        }
        if (state.separate) {
            Divider(modifier = Modifier.constrainAs(divider) {
                // The divider starts 120dp from the left and runs along the row's bottom edge to
                // the right.
                start.linkTo(parent.start, 120.dp)
                bottom.linkTo(parent.bottom)
                end.linkTo(parent.end)
            }, color = MaterialTheme.colors.secondaryVariant, thickness = 0.5f.dp)
        }
    }
}
