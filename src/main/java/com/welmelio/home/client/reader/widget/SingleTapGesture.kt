/*
 * Turns a single tap into a reader action. The region that the viewer navigation reports for the
 * tap offset and view size picks one of three actions: go back one page, go forward one page, or
 * open the menu. Page moves run as animated scrolls, launched in the given coroutine scope, on
 * whichever pager or lazy list the scroll state holds. The reading direction sets the sign of each
 * step.
 */
package com.welmelio.home.client.reader.widget

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import com.welmelio.home.client.reader.ReaderViewModel
import com.welmelio.home.client.reader.ReadingDirection
import com.welmelio.home.client.reader.ReadingSettings
import com.welmelio.home.client.reader.models.ReaderPage
import com.welmelio.home.client.reader.navigation.ViewerNavigation
import com.welmelio.home.client.reader.navigation.ViewerNavigation.NavigationRegion
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun onSingleTapGesture(
    offset: Offset,
    size: IntSize,
    viewModel: ReaderViewModel,
    readingSettings: ReadingSettings,
    scrollState: ScrollState,
    page: ReaderPage,
    viewerNavigation: ViewerNavigation,
    coroutineScope: CoroutineScope,
    onMenuOpenListener: ((ReaderPage) -> Unit)? = null,
) {
    // This is the step sign for the tap regions below. Right-to-left reading flips both moves, so
    // a left tap on index 3 goes to 4 (3 + (-1)(-1)).
    val direction = when (readingSettings.direction) {
        ReadingDirection.LeftToRight -> 1
        ReadingDirection.RightToLeft -> -1
    }
    when (viewerNavigation.getAction(offset, size)) {
        NavigationRegion.PREV, NavigationRegion.LEFT -> {
            coroutineScope.launch {
                when (scrollState) {
                    is ScrollState.Pager -> {
                        val targetPage = scrollState.pagerState.currentPage + direction.times(-1)
                        // Targets below 0 are skipped, so a backward tap on the first page does
                        // nothing.
                        if (targetPage >= 0) scrollState.pagerState.animateScrollToPage(targetPage)
                    }
                    is ScrollState.LazyList -> {
                        val targetPage =
                            scrollState.lazyListState.firstVisibleItemIndex + direction.times(-1)
                        if (targetPage >= 0) scrollState.lazyListState.animateScrollToItem(
                            targetPage
                        )
                    }
                }
            }
        }
        NavigationRegion.NEXT, NavigationRegion.RIGHT -> {
            coroutineScope.launch {
                coroutineScope.launch {
                    when (scrollState) {
                        is ScrollState.Pager -> {
                            val targetPage = scrollState.pagerState.currentPage + direction.times(1)
                            // The forward move needs the target to be inside the page count. For
                            // example, index 9 of 10 pages stays put in left-to-right reading,
                            // since 10 is not below 10.
                            if (targetPage < scrollState.pagerState.pageCount && targetPage >= 0) scrollState.pagerState.animateScrollToPage(
                                targetPage
                            )
                        }
                        is ScrollState.LazyList -> {
                            val targetPage =
                                scrollState.lazyListState.firstVisibleItemIndex + direction.times(1)
                            // This is the same bounds check for the list, against the total item
                            // count from its current layout info.
                            if (targetPage < scrollState.lazyListState.layoutInfo.totalItemsCount && targetPage >= 0) scrollState.lazyListState.animateScrollToItem(
                                targetPage
                            )
                        }
                    }
                }
            }
        }
        NavigationRegion.MENU -> {
            // The tapped page is passed to the listener, and nothing happens when no listener is
            // given.
            onMenuOpenListener?.invoke(page)
        }
    }
}
