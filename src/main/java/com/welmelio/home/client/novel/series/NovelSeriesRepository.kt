/*
 * Keeps two observable states, one for a single novel series and one for the watch list of series,
 * and fills them from NovelManager after authorizeIfNeeded. Each load first sets a loading flag in
 * its MutableStateFlow, then writes the result or clears the flag on failure, so collectors see
 * each step. Page loaders take nextUrl from the response already in state and append the new
 * page's items to the earlier ones. Because of that, paging can only continue from a response that
 * a first-page load has stored. The seriesId set by startLoadingNovelSeries is the series that the
 * watch-list add and delete calls act on.
 */
package com.welmelio.home.client.novel.series

import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.novel.NovelManager
import java.io.IOException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class NovelSeriesRepository(
    private val authorize: Authorize,
    private val novelManager: NovelManager
) {
    private val _uiState = MutableStateFlow(NovelSeriesUiState())
    val uiState: StateFlow<NovelSeriesUiState> = _uiState.asStateFlow()

    private val _watchListUiState = MutableStateFlow(WatchListSeriesUiState())
    val watchListSeriesUiState: StateFlow<WatchListSeriesUiState> = _watchListUiState

    /**
     * Holds the digits-only id of the last requested series, and watchListNovelAdd and
     * watchListNovelDelete target it.
     */
    private var seriesId = "0"

    suspend fun startLoadingNovelSeries(seriesId: String) {
        val filteredId = filterDigits(seriesId)
        // Ids are compared after digit filtering, so "12a3" and "123" count as the same series and
        // a repeat call returns without reloading unless the last load failed.
        if (filteredId == this.seriesId && _uiState.value.errorMessage == null) return

        // The id is stored before the request, so a failed load still records it, and the retry
        // check above then depends on errorMessage.
        this.seriesId = filteredId

        try {
            _uiState.update { it.copy(isLoading = true) }
            authorize.authorizeIfNeeded()
            val result = novelManager.novelSeries(this.seriesId)
            // Clearing errorMessage on success makes a later call with the same id skip the
            // reload.
            _uiState.update { it.copy(isLoading = false, errorMessage = null, novelSeriesResponse = result) }
        } catch (e: Exception) {
            // Unlike the other loaders this does not rethrow, so callers see the failure only
            // through errorMessage, while the previous novelSeriesResponse stays in state.
            _uiState.update { it.copy(isLoading = false, errorMessage = e.localizedMessage) }
        }
    }

    @Throws(IOException::class)
    suspend fun startLoadingWatchListNovelSeries() {
        try {
            _watchListUiState.update { it.copy(isLoading = true) }
            authorize.authorizeIfNeeded()
            val result = novelManager.watchListNovelSeries()
            _watchListUiState.update { it.copy(isLoading = false, response = result) }
        } catch (e: Exception) {
            _watchListUiState.update { it.copy(isLoading = false, error = e.localizedMessage) }
            // The error is recorded in state and then rethrown, so the caller must also handle it.
            throw e
        }
    }

    @Throws(IOException::class)
    suspend fun startLoadingWatchListNextPage() {
        try {
            val currentState = watchListSeriesUiState.value
            val nextUrl = currentState.response?.nextUrl

            if (nextUrl.isNullOrEmpty()) {
                // A null or empty nextUrl marks the end without any network call.
                _watchListUiState.update { it.copy(isLoadingMore = false, isNoMoreLoading = true) }
                return
            }

            _watchListUiState.update { it.copy(isLoadingMore = true) }
            authorize.authorizeIfNeeded()
            val response = novelManager.nextWatchListNovelSeries(nextUrl)

            // Reads the state again after the request, so 30 stored series plus a page of 30
            // publish 60.
            val newSeries = (watchListSeriesUiState.value.response?.series ?: emptyList()) + response.series
            // The fetched response object is changed in place to carry the combined list before it
            // is published.
            response.series = newSeries

            _watchListUiState.update { state ->
                state.copy(
                    isLoadingMore = false,
                    isNoMoreLoading = false,
                    response = response
                )
            }
        } catch (e: Exception) {
            // No error text is kept here, and isNoMoreLoading is reset to false so paging can be
            // tried again.
            _watchListUiState.update { it.copy(isLoadingMore = false, isNoMoreLoading = false) }
            throw e
        }
    }

    @Throws(IOException::class)
    suspend fun startLoadingNextPage() {
        try {
            val nextUrl = uiState.value.novelSeriesResponse.nextUrl

            if (nextUrl.isNullOrEmpty()) {
                _uiState.update { it.copy(isLoadingNextPage = false, isNextPageEnd = true) }
                return
            }

            _uiState.update { it.copy(isLoadingNextPage = true) }
            authorize.authorizeIfNeeded()
            val response = novelManager.nextNovelSeries(nextUrl)

            // With 20 stored novels and a new page of 20, the published response holds 40, in that
            // order.
            val newNovels = uiState.value.novelSeriesResponse.novels + response.novels
            response.novels = newNovels

            _uiState.update { state ->
                state.copy(
                    isLoadingNextPage = false,
                    isNextPageEnd = false,
                    novelSeriesResponse = response
                )
            }
        } catch (e: Exception) {
            _uiState.update { it.copy(isLoadingNextPage = false, isNextPageEnd = false) }
            throw e
        }
    }

    @Throws(IOException::class)
    suspend fun watchListNovelAdd() {
        try {
            _uiState.update { it.copy(isWatchListUpdating = true) }
            authorize.authorizeIfNeeded()
            novelManager.watchListNovelAdd(seriesId)

            // The series is fetched again so the published response shows the changed watch-list
            // state.
            val result = novelManager.novelSeries(seriesId)
            _uiState.update { it.copy(isWatchListUpdating = false, novelSeriesResponse = result) }
        } catch (e: Exception) {
            _uiState.update { it.copy(isWatchListUpdating = false) }
            throw e
        }
    }

    @Throws(IOException::class)
    suspend fun watchListNovelDelete() {
        try {
            _uiState.update { it.copy(isWatchListUpdating = true) }
            authorize.authorizeIfNeeded()
            novelManager.watchListNovelDelete(seriesId)

            val result = novelManager.novelSeries(seriesId)
            _uiState.update { it.copy(isWatchListUpdating = false, novelSeriesResponse = result) }
        } catch (e: Exception) {
            _uiState.update { it.copy(isWatchListUpdating = false) }
            throw e
        }
    }

    fun filterDigits(input: String): String {
        // Uses Char.isDigit, which also accepts non-ASCII Unicode digits, and returns an empty
        // string when the input has no digits.
        return input.filter { it.isDigit() }
    }
}
