/*
 * Holds one snapshot of the bookmark screen's loading, error and novel state.
 */
package com.welmelio.home.client.novel.bookmark

import com.welmelio.pixivhelper.novel.NovelList

data class NovelBookmarkUiState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val isLoadingMore: Boolean = false,
    val isNoMoreLoading: Boolean = true,
    val novelListResponse: NovelList = NovelList(),
) {
    /**
     * True only when no load is running and no novels are held.
     */
    val isEmpty: Boolean get() = !isLoading && novelListResponse.novels.isEmpty()
}
