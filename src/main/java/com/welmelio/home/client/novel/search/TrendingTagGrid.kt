/*
 * Lays out trending tags as a staggered grid of TrendingTagItem cards and passes a tapped tag to
 * the caller's callback, holding no state of its own.
 */
package com.welmelio.home.client.novel.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp

import com.welmelio.pixivhelper.trendingtag.TrendingTag

@Composable
fun TrendingTagGrid(
    tags: List<TrendingTag>,
    onTagClick: (TrendingTag) -> Unit,
) {
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    // Adaptive(160.dp) fits as many columns of at least 160dp as the width allows; with 328dp
    // available after padding, two columns result.
    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Adaptive(160.dp),
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalItemSpacing = 8.dp,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Each tag gets one cell, and the click lambda captures that tag so onTagClick receives
        // the exact item tapped.
        items(tags) { tag ->
            TrendingTagItem(
                tag = tag,
                modifier = Modifier.fillMaxWidth(),
                onClick = { onTagClick(tag) }
            )
        }
    }
}
