/*
 * Handles the result of loading a further page of novels by adding it to the view model's current
 * list. Failure and response both clear the load-more flag. A response builds a new NovelList with
 * the old novels first, then the new ones, and the new page's next URL. That list is emitted,
 * followed by whether paging has ended. Cached responses are ignored.
 */
package com.welmelio.home.client.novel

import com.welmelio.pixivhelper.novel.Novel
import com.welmelio.pixivhelper.novel.NovelList
import com.welmelio.pixivhelper.novel.NovelManager

class LoadingNextUrlCallback(private val viewModel: NovelViewModel) :
    NovelManager.NovelListCallback {
    override fun onFailure(
        manager: NovelManager,
        exception: Exception
    ) {
        viewModel._isLoadMore.tryEmit(false)
    }

    override fun onResponse(
        manager: NovelManager,
        novelList: NovelList
    ) {
        viewModel._isLoadMore.tryEmit(false)
        val oldList: List<Novel> = viewModel._novelList.value.novels
        val newList = NovelList()
        val combinedList = mutableListOf<Novel>()
        combinedList.addAll(oldList)
        combinedList.addAll(novelList.novels)
        newList.novels = combinedList
        newList.nextUrl = novelList.nextUrl
        viewModel._novelList.tryEmit(newList)
        // A null or empty next URL means no further page, so this emits true.
        viewModel._isNoMore.tryEmit(novelList.nextUrl.isNullOrEmpty())
    }

    override fun onCacheResponse(
        manager: NovelManager,
        novelList: NovelList
    ) {
    }
}
