/*
 * Holds the watch-list series screen state: loading and paging flags, an error message and the
 * fetched response.
 */
package com.welmelio.home.client.novel.series

import com.welmelio.pixivhelper.novel.NovelWatchListSeriesResponse

data class WatchListSeriesUiState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val isLoadingMore: Boolean = false,
    val isNoMoreLoading: Boolean = true,
    val response: NovelWatchListSeriesResponse? = null
)
