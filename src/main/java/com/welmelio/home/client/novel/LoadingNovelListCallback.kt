/*
 * Handles a first load of the novel list. Every outcome clears the loading, no-more and load-more
 * flags. Network and cached responses both replace the view model's list with the received one
 * instead of appending to it. A failure leaves the current list as it was.
 */
package com.welmelio.home.client.novel

import com.welmelio.pixivhelper.novel.NovelList
import com.welmelio.pixivhelper.novel.NovelManager

class LoadingNovelListCallback(private val viewModel: NovelViewModel) :
    NovelManager.NovelListCallback {
    override fun onFailure(
        manager: NovelManager,
        exception: Exception
    ) {
        viewModel._isLoading.tryEmit(false)
        viewModel._isNoMore.tryEmit(false)
        viewModel._isLoadMore.tryEmit(false)
    }

    override fun onResponse(
        manager: NovelManager,
        novelList: NovelList
    ) {
        viewModel._isLoading.tryEmit(false)
        viewModel._isNoMore.tryEmit(false)
        viewModel._isLoadMore.tryEmit(false)
        viewModel._novelList.tryEmit(novelList)
    }

    override fun onCacheResponse(
        manager: NovelManager,
        novelList: NovelList
    ) {
        // A cache hit is handled the same as a network reply, so cached novels show until a later
        // response replaces them.
        viewModel._isLoading.tryEmit(false)
        viewModel._isNoMore.tryEmit(false)
        viewModel._isLoadMore.tryEmit(false)
        viewModel._novelList.tryEmit(novelList)
    }
}
