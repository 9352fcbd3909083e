package com.welmelio.home.client.novel.series

import com.welmelio.pixivhelper.novel.NovelSeriesResponse

/**
 * State of one series page: the loaded response, paging and the watch-list switch.
 */
data class NovelSeriesUiState(
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val isLoadingNextPage: Boolean = false,
    val isNextPageEnd: Boolean = false,
    val isWatchListUpdating: Boolean = false,
    val novelSeriesResponse: NovelSeriesResponse = NovelSeriesResponse()
)
