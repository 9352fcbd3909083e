/*
 * Renders settings-list rows in Compose: an icon, a title and a trailing slot, driven by a
 * SettingItemState that carries the icon resource, title, divider flag and a payload.
 * SettingItemView is the shared layout, and the subtitle, authorize and segment variants only
 * supply different trailing content to it. ContactSettingItemView lays out its own taller row with
 * two lines of text. In every row, a tap passes state.data to the caller's onClick, and the row is
 * clickable only when a callback is given.
 */
package com.welmelio.home.client.reader.widget

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.welmelio.home.R
import com.welmelio.home.client.novel.home.SettingItemState
import com.welmelio.home.client.theme.PixivliteTheme
import com.welmelio.home.utils.BaseSealedClass

/**
 * The cache is keyed on id, title and data. separate is not a key, so a new separate value alone
 * returns the earlier state.
 */
@Composable
fun rememberSettingItemState(
    @DrawableRes id: Int,
    title: String,
    separate: Boolean = true,
    data: Any? = null
) = remember(id, title, data) {
    SettingItemState(id, title, separate, data = data)
}

/**
 * Row height is lineHeight times 50dp: 1 gives 50dp and 2 gives 100dp. The content slot receives
 * state.data and a modifier that already carries the slot's constraints, so content must apply
 * that modifier to be positioned.
 */
@Composable
fun <T> SettingItemView(
    state: SettingItemState<T>,
    lineHeight: Int = 1,
    onClick: ((T) -> Unit)? = null,
    content: (@Composable (T, Modifier) -> Unit)? = null,
) {
    // clickable is enabled only for a non-null onClick, so rows without a callback show no ripple
    // and ignore taps.
    val modifier = Modifier
        .height((lineHeight * 50).dp)
        .background(MaterialTheme.colors.surface)
        .clickable(onClick != null) { onClick?.invoke(state.data) }
        .fillMaxWidth()
    ConstraintLayout(modifier = modifier) {
        // dividerRef is bound only when state.separate is true; otherwise the ref stays unused.
        val (ivImgRef, tvTitleRef, ivNextRef, dividerRef) = createRefs()
        Image(
            painter = painterResource(id = state.painter),
            contentDescription = "image icon",
            modifier = Modifier
                .size(28.dp)
                .constrainAs(ivImgRef) {
                    // Both branches link the 28dp icon's top and bottom, which centres it
                    // vertically. The two-line row adds 8dp margins on each side.
                    if (lineHeight > 1) {
                        top.linkTo(parent.top, 8.dp)
                        start.linkTo(parent.start, 16.dp)
                        bottom.linkTo(parent.bottom, 8.dp)
                    } else {
                        start.linkTo(parent.start, 16.dp)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
                },
            contentScale = ContentScale.FillBounds
        )
        Text(
            text = state.title,
            modifier = Modifier
                .constrainAs(tvTitleRef) {
                    // Linking to the icon's top and bottom centres the title on the icon rather
                    // than on the row.
                    start.linkTo(ivImgRef.end, 14.dp)
                    top.linkTo(ivImgRef.top)
                    bottom.linkTo(ivImgRef.bottom)
                },
            color = MaterialTheme.colors.onSurface,
            fontSize = 16.sp,
            style = MaterialTheme.typography.subtitle1
        )
        // let returns Unit, which is non-null, so the default arrow below appears only when
        // content is null. A lineHeight other than 1 or 2 with non-null content renders no
        // trailing element at all.
        content?.let {
            when (lineHeight) {
                1 -> {
                    it(
                        state.data, Modifier.constrainAs(ivNextRef) {
                            end.linkTo(parent.end, 16.dp)
                            bottom.linkTo(parent.bottom)
                            top.linkTo(parent.top)
                        }
                    )
                }
                // In the two-line layout, the slot sits under the row from the icon's start edge
                // to 16dp before the end, 9dp above the bottom.
                2 -> {
                    it(
                        state.data, Modifier.constrainAs(ivNextRef) {
                            start.linkTo(ivImgRef.start)
                            bottom.linkTo(parent.bottom, 9.dp)
                            end.linkTo(parent.end, 16.dp)
                        }
                    )
                }
            }
        } ?: run {
            // The default arrow sits 18dp from the end, while arrows passed as content in the
            // one-line branch sit 16dp from the end.
            Image(
                painter = painterResource(id = R.drawable.ic_next),
                contentDescription = "next icon",
                modifier = Modifier.constrainAs(ivNextRef) {
                    end.linkTo(parent.end, 18.dp)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                })
        }

        // The 0.5dp divider is inset 16dp at the start and reaches the end. fillToConstraints
        // makes its width span that gap.
        if (state.separate) {
            Divider(
                modifier = Modifier.constrainAs(dividerRef) {
                    start.linkTo(parent.start, 16.dp)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                },
                color = MaterialTheme.colors.secondaryVariant,
                thickness = .5.dp
            )
        }
    }
}

/**
 * Passes the arrow as content instead of relying on the default, so the arrow lands in the
 * lineHeight 1 branch, 16dp from the end.
 */
@Composable
fun <T : Any> SubTitleSettingItemView(
    state: SettingItemState<T>,
    onClick: ((T) -> Unit)? = null
) {
    SettingItemView(
        state,
        onClick = onClick,
        content = { _, modifier ->
            Image(
                painter = painterResource(id = R.drawable.ic_next),
                contentDescription = "next icon",
                modifier = modifier
            )
        }
    )
}

/**
 * Shows a fixed text label in the trailing slot in place of an arrow, still placed by the one-line
 * branch.
 */
@Composable
fun <T : Any> SubTitleSettingItemView(
    state: SettingItemState<T>,
    title: String,
    onClick: ((T) -> Unit)? = null
) {
    SettingItemView(
        state,
        onClick = onClick,
        content = { _, modifier ->
            Text(
                text = title,
                modifier = modifier,
                color = MaterialTheme.colors.onSurface,
                style = MaterialTheme.typography.subtitle2
            )
        }
    )
}

/**
 * state.data must be a String: it is cast with as String and shown as the second line, and any
 * other type or null throws.
 */
@Composable
fun <T : Any> ContactSettingItemView(
    state: SettingItemState<T>,
    onClick: ((T) -> Unit)? = null
) {
    val content = state.data
    ConstraintLayout(
        modifier = Modifier
            .height(71.dp)
            .background(MaterialTheme.colors.surface)
            .clickable(onClick != null) { onClick?.invoke(state.data) }
            .fillMaxWidth()
    ) {
        val (ivImgRef, tvTitleRef, tvContentRef, dividerRef) = createRefs()
        Image(
            painter = painterResource(id = state.painter),
            contentDescription = "image icon",
            modifier = Modifier
                .size(36.dp)
                .constrainAs(ivImgRef) {
                    // A 36dp icon with 16dp top and bottom margins needs 68dp, which fits inside
                    // the fixed 71dp row.
                    start.linkTo(parent.start, 16.dp)
                    top.linkTo(parent.top, 16.dp)
                    bottom.linkTo(parent.bottom, 16.dp)
                },
            contentScale = ContentScale.FillBounds
        )
        Text(
            text = state.title,
            modifier = Modifier
                .constrainAs(tvTitleRef) {
                    // The title is top-aligned with the icon, and the content text below hangs 6dp
                    // under the title from the same start edge.
                    start.linkTo(ivImgRef.end, 14.dp)
                    top.linkTo(ivImgRef.top)
                },
            color = MaterialTheme.colors.onSurface,
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium
        )
        Text(
            text = content as String,
            modifier = Modifier
                .constrainAs(tvContentRef) {
                    start.linkTo(tvTitleRef.start)
                    top.linkTo(tvTitleRef.bottom, 6.dp)
                },
            color = MaterialTheme.colors.secondaryVariant,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Start
        )
        if (state.separate) {
            Divider(
                modifier = Modifier.constrainAs(dividerRef) {
                    start.linkTo(parent.start, 16.dp)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                },
                color = MaterialTheme.colors.secondaryVariant,
                thickness = .5.dp
            )
        }
    }
}

/**
 * Same trailing arrow as the first SubTitleSettingItemView overload.
 */
@Composable
fun <T : Any> AuthorizeSettingItemView(
    state: SettingItemState<T>,
    onClick: ((T) -> Unit)? = null
) {
    SettingItemView(
        state,
        onClick = onClick,
        content = { _, modifier ->
            Image(
                painter = painterResource(id = R.drawable.ic_next),
                contentDescription = "next icon",
                modifier = modifier
            )
        }
    )
}

/**
 * With more than two options the row becomes two lines (100dp) and the control fills the width
 * below the title. Otherwise it stays one line with a 180dp control at the end.
 */
@Composable
fun <T : BaseSealedClass> SegmentSettingItemView(
    state: SettingItemState<Any?>,
    names: List<T>,
    defaultValue: T,
    onSegmentSelected: ((String, Int) -> Unit)? = null
) {
    // Font size depends on the count: three or more options give 14sp, two give 11sp (13 minus 2),
    // and one gives 12sp.
    val height = if (names.size > 2) 2 else 1
    SettingItemView(
        state,
        height,
        content = { _, modifier ->
            val segmentWidth = if (names.size > 2) 14 else 13 - names.size
            val segmentModifier = if (names.size > 2) {
                modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 0.dp)
            } else {
                modifier.width(180.dp)
            }
            val segmentNames = names.map {
                // Each name is a string resource id. The resolved labels are remembered once
                // without keys, and the selection starts from defaultValue only on first
                // composition, so later changes to names or defaultValue do not reset them.
                stringResource(it.name)
            }
            val segments = remember { segmentNames }
            val defaultSegment = stringResource(defaultValue.name)
            var selected by remember { mutableStateOf(defaultSegment) }
            val onItemSelection = remember<(String, Int) -> Unit>(onSegmentSelected) {
                { selectedSegment: String, index: Int ->
                    selected = selectedSegment
                    // The local selection is updated before the callback, so the control
                    // highlights the tap even when onSegmentSelected is null. The callback
                    // receives the label and its index.
                    onSegmentSelected?.invoke(selectedSegment, index)
                }
            }
            SegmentedControl(
                options = segments,
                selectedOption = selected,
                onOptionSelected = onItemSelection,
                modifier = segmentModifier,
                segmentWrapperContent = { item ->
                    Text(text = item, fontSize = segmentWidth.sp)
                },
            )
        }
    )
}

@Preview
@Composable
fun PreviewSettingItemView() {
    PixivliteTheme {

    }
}
