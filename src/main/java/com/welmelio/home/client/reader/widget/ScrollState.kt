/*
 * Puts a PagerState or a LazyListState behind one sealed type, so reader code can read the current
 * index and count and scroll to an index without knowing which layout is used.
 */
package com.welmelio.home.client.reader.widget

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState

sealed class ScrollState {
  fun pageIndex(): Int = when (this) {
    is Pager -> pagerState.currentPage
    is LazyList -> lazyListState.firstVisibleItemIndex
  }

  fun pageCount(): Int = when (this) {
    is Pager -> pagerState.pageCount
    is LazyList -> count
  }

  suspend fun scrollToPage(page: Int, smoothScroll: Boolean = false) {
    when (this) {
      is Pager -> {
        if (smoothScroll) {
          pagerState.animateScrollToPage(page)
          return
        }
        pagerState.scrollToPage(page)
      }
      is LazyList -> {
        if (smoothScroll) {
          lazyListState.animateScrollToItem(page)
          return
        }
        lazyListState.scrollToItem(page)
      }
    }
  }

  data class Pager(val pagerState: PagerState) : ScrollState()

  data class LazyList(
      val lazyListState: LazyListState,
      val count: Int
  ) : ScrollState()
}
