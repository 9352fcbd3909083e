/*
 * Loads a user's bookmarked novels through NovelManager and publishes loading flags, errors and
 * the novel list as a StateFlow of NovelBookmarkUiState. startLoading authorizes if needed,
 * fetches the first page and remembers which userId and restrict it loaded. startLoadingNext
 * follows the nextUrl stored in the current state and appends that page to the list already held.
 * Both methods clear their loading flag on success or failure, then rethrow any exception to the
 * caller.
 */
package com.welmelio.home.client.novel.bookmark

import android.util.Log
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.Restrict
import com.welmelio.pixivhelper.novel.NovelManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Repository for managing novel bookmark data and state
 */
class NovelBookmarkRepository(
    private val authorize: Authorize,
    private val novelManager: NovelManager,
) {
    companion object {
        private const val TAG = "NovelBookmarkRepo"
    }
    /**
     * The userId starts null, so the first startLoading call never matches the skip check,
     * whatever restrict is.
     */
    private var userId: String? = null
    private var restrict: Restrict? = Restrict.pub

    private val _uiState = MutableStateFlow(NovelBookmarkUiState())
    val uiState: StateFlow<NovelBookmarkUiState> = _uiState.asStateFlow()

    suspend fun startLoading(userId: String, restrict: Restrict) {
        Log.d(TAG, "startLoading called - userId: $userId, restrict: $restrict")
        Log.d(TAG, "Current state - userId: ${this.userId}, restrict: ${this.restrict}, current novels count: ${_uiState.value.novelListResponse.novels.size}")

        // Repeating the last successful pair, for example ("123", pub) twice, returns without
        // fetching or changing state.
        if (userId == this.userId && restrict == this.restrict) {
            Log.d(TAG, "startLoading skipped - same userId and restrict")
            return
        }

        Log.d(TAG, "startLoading proceeding - updating state")
        try {
            // While isLoading is true, isEmpty stays false even if the list is empty.
            _uiState.update { it.copy(isLoading = true) }

            Log.d(TAG, "Calling authorize.authorizeIfNeeded()")
            authorize.authorizeIfNeeded()

            Log.d(TAG, "Calling novelManager.bookmarkedNovels - userId: $userId, restrict: $restrict")
            val response = novelManager.bookmarkedNovels(userId, restrict)
            Log.d(TAG, "Received response - novels count: ${response.novels.size}, nextUrl: ${response.nextUrl}")

            // These fields are set only after a successful fetch, so after a failure a retry with
            // the same arguments still loads.
            this.userId = userId
            this.restrict = restrict

            _uiState.update {
                it.copy(
                    isLoading = false,
                    novelListResponse = response,
                )
            }
            Log.d(TAG, "UI state updated successfully")
        } catch (e: Exception) {
            Log.e(TAG, "Error in startLoading: ${e.message}", e)
            // The previous novel list is kept; only the flag and message change.
            _uiState.update {
                it.copy(
                    isLoading = false,
                    error = e.localizedMessage,
                )
            }
            throw e
        }
    }

    suspend fun startLoadingNext() {
        Log.d(TAG, "startLoadingNext called")
        try {
            // The URL comes from the last stored response, so paging depends on an earlier load
            // having stored one.
            val nextUrl = _uiState.value.novelListResponse.nextUrl
            Log.d(TAG, "nextUrl: $nextUrl")

            // A null or empty nextUrl marks the end, and no request is made.
            if (nextUrl.isNullOrEmpty()) {
                Log.d(TAG, "No more data to load - nextUrl is empty")
                _uiState.update { it.copy(isLoadingMore = false, isNoMoreLoading = true) }
                return
            }

            _uiState.update { it.copy(isLoadingMore = true) }

            Log.d(TAG, "Calling authorize.authorizeIfNeeded()")
            authorize.authorizeIfNeeded()

            Log.d(TAG, "Calling novelManager.nextUrl")
            val response = novelManager.nextUrl(nextUrl)

            // The old list is read after the request returns, from whatever the state holds then.
            val oldList = _uiState.value.novelListResponse.novels
            Log.d(TAG, "Old list size: ${oldList.size}, new response size: ${response.novels.size}")
            // For example, 30 held novels plus 30 new ones gives 60, stored in the new response so
            // its nextUrl points past them.
            val newMerge = oldList + response.novels
            response.novels = newMerge.toMutableList()
            Log.d(TAG, "Merged list size: ${newMerge.size}")

            _uiState.update {
                it.copy(
                    isLoadingMore = false,
                    isNoMoreLoading = false,
                    novelListResponse = response,
                )
            }
            Log.d(TAG, "UI state updated with more novels")
        } catch (e: Exception) {
            Log.e(TAG, "Error in startLoadingNext: ${e.message}", e)
            _uiState.update {
                // isNoMoreLoading is reset and nextUrl is unchanged, so a retry requests the same
                // page.
                it.copy(isLoadingMore = false, isNoMoreLoading = false)
            }
            throw e
        }
    }
}
