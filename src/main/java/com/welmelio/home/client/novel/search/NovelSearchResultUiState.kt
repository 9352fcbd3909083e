/*
 * Immutable snapshot of the novel search results screen: load and paging flags, optional error
 * text, query history and the fetched NovelList.
 */
package com.welmelio.home.client.novel.search

import com.welmelio.pixivhelper.novel.NovelList

data class NovelSearchResultUiState(
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val isNoMoreLoading: Boolean = true,
    val error: String? = null,
    val searchHistory: List<String> = listOf(),
    val searchResult: NovelList = NovelList()
)
