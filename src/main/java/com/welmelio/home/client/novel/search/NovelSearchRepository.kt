/*
 * Keeps the state for a novel search screen in two state flows: one holds the search text and the
 * trending tags, the other holds the results and the search history. Each network action first
 * calls authorizeIfNeeded, then makes a TrendingTagManager or NovelManager request, and its
 * callbacks write the loading, error and data fields back through update. Trending tags load once,
 * when the repository is built. executeSearch and searchByNovelId replace the result, while
 * startLoadingNextUrl appends the next page to it and depends on a result that carries a nextUrl.
 */
package com.welmelio.home.client.novel.search

import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.Authorize.AuthorizeCallback
import com.welmelio.pixivhelper.novel.NovelList
import com.welmelio.pixivhelper.novel.NovelManager
import com.welmelio.pixivhelper.trendingtag.TrendingTagManager
import com.welmelio.pixivhelper.trendingtag.TrendingTagManager.TrendingTagCallback
import com.welmelio.pixivhelper.trendingtag.TrendingTags
import com.welmelio.pixivhelper.user.Oauth
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class NovelSearchRepository(
    private val authorize: Authorize,
    private val novelManager: NovelManager,
    private val trendingTagManager: TrendingTagManager
) {

    /**
     * The mutable flow stays private, and callers get a read-only view, so only this repository
     * can change the input and trending-tag state.
     */
    private val _uiState = MutableStateFlow(NovelSearchUiState())
    val uiState: StateFlow<NovelSearchUiState> = _uiState.asStateFlow()

    private val _searchResultUiState = MutableStateFlow(NovelSearchResultUiState())
    /**
     * This exposes the same MutableStateFlow instance, typed as StateFlow, so callers see it
     * read-only through this property.
     */
    val searchResultUiState: StateFlow<NovelSearchResultUiState> = _searchResultUiState

    init {
        // The tag request starts inside the constructor, so the authorize and trending-tag
        // managers must be ready before the repository is created.
        loadTrendingTags()
    }

    private fun loadTrendingTags() {
        // The flag is raised and any stale error is cleared before authorization, so the screen
        // shows loading for the whole authorize-then-fetch sequence.
        _uiState.update { it.copy(isLoading = true, error = null) }
        authorize.authorizeIfNeeded(object : AuthorizeCallback {
            override fun onResponse(authorize: Authorize, oauth: Oauth) {
                // Tags are requested only after authorization succeeds, nested inside its
                // callback.
                trendingTagManager.requestNovelTrendingTag(object : TrendingTagCallback {
                    override fun onFailure(manager: TrendingTagManager, exception: Exception) {
                        _uiState.update { it.copy(
                            isLoading = false,
                            error = exception.message ?: "Failed to load trends"
                        ) }
                    }

                    override fun onResponse(manager: TrendingTagManager, response: TrendingTags) {
                        _uiState.update { it.copy(
                            isLoading = false,
                            error = null,
                            trendingTags = response.trendTags
                        ) }
                    }
                })
            }

            // An authorization failure reports a fixed message and drops the exception text, and
            // any earlier trendingTags stay in place.
            override fun onFailure(authorize: Authorize, exception: Exception) {
                _uiState.update { it.copy(
                    isLoading = false,
                    error = "Authorization failed"
                ) }
            }
        })
    }

    /**
     * This only stores the typed text and never starts a search.
     */
    fun updateSearchText(text: String) {
        _uiState.update { it.copy(searchText = text) }
    }

    fun executeSearch(
        query: String,
        sort: String = "date_desc",
        searchTarget: String = "exact_match_for_tags"
    ) {
        val currentHistory = _searchResultUiState.value.searchHistory
        // The newest query goes first, duplicates keep only their first position, and the list is
        // capped at 10. For example, history [b, a] plus query a gives [a, b, a], which becomes
        // [a, b].
        val newHistory = (listOf(query) + currentHistory).distinct().take(10)

        // History is saved before authorization, so a query is recorded even when the search later
        // fails.
        _searchResultUiState.update { it.copy(
            isLoading = true,
            error = null,
            searchHistory = newHistory
        ) }

        authorize.authorizeIfNeeded(object : AuthorizeCallback {
            override fun onResponse(authorize: Authorize, oauth: Oauth) {
                novelManager.searchNovel(
                    word = query,
                    sort = sort,
                    searchTarget = searchTarget,
                    callback = object : NovelManager.NovelListCallback {
                        // A cached page clears every loading flag, including isLoadingMore, but
                        // keeps the result already on screen.
                        override fun onCacheResponse(manager: NovelManager, result: NovelList) {
                            // The cached page is not shown; the current result is kept
                            _searchResultUiState.update { it.copy(
                                isLoading = false,
                                isLoadingMore = false,
                                isNoMoreLoading = false,
                                error = null,
                                searchResult = it.searchResult
                            ) }
                        }

                        override fun onResponse(manager: NovelManager, result: NovelList) {
                            // A network response replaces the whole result, so any pages appended
                            // by startLoadingNextUrl are discarded. isLoadingMore is left as it
                            // was.
                            _searchResultUiState.update { it.copy(
                                isLoading = false,
                                isNoMoreLoading = false,
                                error = null,
                                searchResult = result
                            ) }
                        }

                        override fun onFailure(manager: NovelManager, exception: Exception) {
                            // On failure the previous searchResult stays, so old results remain
                            // visible next to the error.
                            _searchResultUiState.update { it.copy(
                                isLoading = false,
                                error = exception.message ?: "Search failed"
                            ) }
                        }
                    }
                )
            }

            override fun onFailure(authorize: Authorize, exception: Exception) {
                _searchResultUiState.update { it.copy(
                    isLoading = false,
                    error = "Authorization failed"
                ) }
            }
        })
    }

    fun searchByNovelId(novelId: String) {
        // Unlike executeSearch, an ID lookup does not add anything to the search history.
        _searchResultUiState.update { it.copy(isLoading = true, error = null) }

        authorize.authorizeIfNeeded(object : AuthorizeCallback {
            override fun onResponse(authorize: Authorize, oauth: Oauth) {
                novelManager.novelDetail(
                    id = Integer.parseInt(novelId),
                    callback = object : NovelManager.NovelDetailCallback {
                        override fun onCacheResponse(manager: NovelManager, novel: com.welmelio.pixivhelper.novel.Novel) {
                            // A single novel is wrapped in a one-item list, so the result screen
                            // can show it like a search result.
                            val novelList = NovelList()
                            novelList.novels = mutableListOf(novel)
                            // With nextUrl set to null, a later startLoadingNextUrl finds no next
                            // page and sets isNoMoreLoading.
                            novelList.nextUrl = null
                            _searchResultUiState.update { it.copy(
                                isLoading = false,
                                error = null,
                                searchResult = novelList
                            ) }
                        }

                        override fun onResponse(manager: NovelManager, novel: com.welmelio.pixivhelper.novel.Novel) {
                            // Debug: Print detailed Novel information from NOVEL-ID search
                            println("=================== Novel ID Search Result ===================")
                            // Each field is printed to standard output before the state is
                            // published.
                            println("Novel ID: ${novel.id}")
                            println("Novel Title: ${novel.title}")
                            println("Novel Caption: ${novel.caption}")
                            println("Novel Tags: ${novel.tags.joinToString(", ") { it.name }}")
                            println("Novel User ID: ${novel.user.id}")
                            println("Novel User Name: ${novel.user.name}")
                            println("Novel Text Length: ${novel.textLength}")
                            println("Novel Page Count: ${novel.pageCount}")
                            println("Novel is Bookmarked: ${novel.isBookmarked}")
                            println("Novel Total Bookmarks: ${novel.totalBookmarks}")
                            println("Novel Total View: ${novel.totalView}")
                            println("Novel Create Date: ${novel.createDate}")
                            println("Novel Series: ${novel.series}")
                            println("===============================================================")

                            val novelList = NovelList()
                            novelList.novels = mutableListOf(novel)
                            novelList.nextUrl = null
                            
                            // Debug: Print NovelList information
                            println("NovelList novels size: ${novelList.novels.size}")
                            println("NovelList first novel title: ${novelList.novels.firstOrNull()?.title}")
                            
                            // The result and loading fields are updated the same way as for the
                            // cached response.
                            _searchResultUiState.update { it.copy(
                                isLoading = false,
                                error = null,
                                searchResult = novelList
                            ) }
                        }

                        override fun onFailure(manager: NovelManager, exception: Exception) {
                            _searchResultUiState.update { it.copy(
                                isLoading = false,
                                error = exception.message ?: "Failed to load novel"
                            ) }
                        }
                    }
                )
            }

            override fun onFailure(authorize: Authorize, exception: Exception) {
                _searchResultUiState.update { it.copy(
                    isLoading = false,
                    error = "Authorization failed"
                ) }
            }
        })
    }

    suspend fun startLoadingNextUrl() {
        // The flag is set before the URL check, so even the no-more-pages path briefly reports
        // loading.
        _searchResultUiState.update { it.copy(isLoadingMore = true) }
        
        val nextUrl = searchResultUiState.value.searchResult.nextUrl
        // A null or empty nextUrl ends paging: the method sets isNoMoreLoading and returns without
        // making a request.
        if (nextUrl.isNullOrEmpty()) {
            _searchResultUiState.update { it.copy(
                isLoadingMore = false,
                isNoMoreLoading = true
            ) }
            return
        }

        // This uses the callback-less form of authorizeIfNeeded and calls it directly before the
        // request, unlike the callback style in the other methods.
        authorize.authorizeIfNeeded()
        novelManager.nextUrl(nextUrl, object : NovelManager.NovelListCallback {
            // Cached pages are ignored here, so isLoadingMore stays true until the network
            // callback arrives.
            override fun onCacheResponse(manager: NovelManager, novelList: NovelList) {
            }

            override fun onResponse(manager: NovelManager, novelList: NovelList) {
                // The current novels are read when the response arrives, not when the request
                // starts. For example, 30 shown novels plus 30 fetched ones give 60.
                val currentNovels = searchResultUiState.value.searchResult.novels
                val updatedList = NovelList().apply {
                    this.novels = (currentNovels + novelList.novels).toMutableList()
                    this.nextUrl = novelList.nextUrl
                }
                _searchResultUiState.update { it.copy(
                    isLoadingMore = false,
                    searchResult = updatedList,
                    isNoMoreLoading = novelList.nextUrl == null
                ) }
            }

            override fun onFailure(manager: NovelManager, exception: Exception) {
                // A failure only clears the flag and sets no error. The stored nextUrl is
                // unchanged, so calling the method again retries the same page.
                _searchResultUiState.update { it.copy(
                    isLoadingMore = false
                ) }
            }
        })
    }

    fun clearSearchHistory() {
        // Only the history is cleared, and the current results are kept.
        _searchResultUiState.update { it.copy(searchHistory = emptyList()) }
    }

    fun clearError() {
        // Errors in both flows are cleared together, so one dismiss action resets the input screen
        // and the result screen.
        _uiState.update { it.copy(error = null) }
        _searchResultUiState.update { it.copy(error = null) }
    }
}
