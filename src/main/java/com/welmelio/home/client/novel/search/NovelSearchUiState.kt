/*
 * Immutable state for the novel search entry screen: typed query, loading flag, optional error
 * text and trending tags.
 */
package com.welmelio.home.client.novel.search

import com.welmelio.pixivhelper.trendingtag.TrendingTag

data class NovelSearchUiState(
    val searchText: String = "",
    val isLoading: Boolean = false,
    val error: String? = null,
    val trendingTags: List<TrendingTag> = listOf(),
)
