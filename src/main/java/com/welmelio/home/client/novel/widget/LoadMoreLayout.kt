package com.welmelio.home.client.novel.widget

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.dp

/**
 * Wraps a scrolling list. When the list can scroll no further down and the user keeps pulling up,
 * onLoadMore is called (not while isLoading) and the footer is shown under the list.
 */
@Composable
fun LoadMoreLayout(
    isLoading: Boolean,
    onLoadMore: () -> Unit,
    footer: @Composable (Modifier, Boolean) -> Unit,
    content: @Composable () -> Unit,
) {
    val loading by rememberUpdatedState(isLoading)
    val loadMore by rememberUpdatedState(onLoadMore)
    // Set once the end of the list was reached, so the footer stays visible below it.
    var reachedEnd by remember { mutableStateOf(false) }
    val connection = remember {
        object : NestedScrollConnection {
            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                if (available.y < 0f) {
                    reachedEnd = true
                    if (!loading) loadMore()
                } else if (consumed.y > 0f) {
                    reachedEnd = false
                }
                return Offset.Zero
            }
        }
    }
    Column {
        Box(modifier = Modifier.weight(1f, fill = false).nestedScroll(connection)) {
            content()
        }
        if (isLoading || reachedEnd) {
            Box(modifier = Modifier.fillMaxWidth().padding(8.dp), contentAlignment = Alignment.Center) {
                footer(Modifier, isLoading)
            }
        }
    }
}
