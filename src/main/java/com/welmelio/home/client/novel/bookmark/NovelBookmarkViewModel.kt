/*
 * Hilt view model that runs bookmark loads from NovelBookmarkRepository in viewModelScope through
 * launchIO and turns any failure into a toast. The screen reads results only from the repository's
 * state, exposed as uiState.
 */
package com.welmelio.home.client.novel.bookmark

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welmelio.home.utils.launchIO
import com.welmelio.pixivhelper.Restrict
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class NovelBookmarkViewModel @Inject constructor(
    private val novelBookmarkRepository: NovelBookmarkRepository,
    @ApplicationContext private val appContext: Context,
) : ViewModel() {
    /**
     * The repository's state; this class keeps no copy.
     */
    val uiState: StateFlow<NovelBookmarkUiState> = novelBookmarkRepository.uiState

    /**
     * Any Exception thrown by the repository is shown as a toast rather than reaching the
     * coroutine scope; the same holds for startLoadingNext.
     */
    fun startLoading(userId: String, restrict: Restrict) = launchIO(viewModelScope) {
        try {
            novelBookmarkRepository.startLoading(userId, restrict)
        } catch (e: Exception) {
            showError(e)
        }
    }

    fun startLoadingNext() = launchIO(viewModelScope) {
        try {
            novelBookmarkRepository.startLoadingNext()
        } catch (e: Exception) {
            showError(e)
        }
    }

    private fun showError(e: Exception) {
        // Toasts are shown from the main thread.
        viewModelScope.launch {
            Toast.makeText(appContext, e.localizedMessage, Toast.LENGTH_SHORT).show()
        }
    }
}
