/*
 * Exposes a novel series and the user's watch list to the UI, and forwards user actions to
 * NovelSeriesRepository. The repository owns both states, and this class re-exposes its StateFlows
 * unchanged. Each action runs on launchIO in viewModelScope, so work stops when the ViewModel is
 * cleared. Most actions catch exceptions and show the message as a short Toast using the
 * application context.
 */
package com.welmelio.home.client.novel.series

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welmelio.home.utils.launchIO
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class NovelSeriesViewModel @Inject constructor(
    private val novelSeriesRepository: NovelSeriesRepository,
    @ApplicationContext internal val appContext: Context,
) : ViewModel() {
    /**
     * This is the repository's own flow, not a copy, so repository updates reach collectors
     * directly.
     */
    val novelSeriesUiState: StateFlow<NovelSeriesUiState> =
        novelSeriesRepository.uiState

    val watchListSeriesUiState: StateFlow<WatchListSeriesUiState> =
        novelSeriesRepository.watchListSeriesUiState

    /**
     * Loading the watch list starts as soon as the ViewModel is built, before any series id is
     * given.
     */
    init {
        startLoadingWatchListNovelSeries()
    }

    fun startLoadingSeries(seriesId: String) = launchIO(viewModelScope) {
        novelSeriesRepository.startLoadingNovelSeries(seriesId)
    }

    fun startLoadingNextPage() = launchIO(viewModelScope) {
        try {
            novelSeriesRepository.startLoadingNextPage()
        } catch (e: Exception) {
            // viewModelScope launches on the main dispatcher by default, so the Toast is shown on
            // the main thread rather than in the launchIO coroutine.
            viewModelScope.launch {
                Toast.makeText(appContext, e.localizedMessage, Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun watchListNovelAdd() = launchIO(viewModelScope) {
        try {
            novelSeriesRepository.watchListNovelAdd()
        } catch (e: Exception) {
            viewModelScope.launch {
                Toast.makeText(appContext, e.localizedMessage, Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun watchListNovelDelete() = launchIO(viewModelScope) {
        try {
            novelSeriesRepository.watchListNovelDelete()
        } catch (e: Exception) {
            viewModelScope.launch {
                Toast.makeText(appContext, e.localizedMessage, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * init also calls this, so each later call repeats the repository load.
     */
    fun startLoadingWatchListNovelSeries() = launchIO(viewModelScope) {
        try {
            novelSeriesRepository.startLoadingWatchListNovelSeries()
        } catch (e: Exception) {
            viewModelScope.launch {
                Toast.makeText(appContext, e.localizedMessage, Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun startLoadingWatchListNextPage() = launchIO(viewModelScope) {
        try {
            novelSeriesRepository.startLoadingWatchListNextPage()
        } catch (e: Exception) {
            viewModelScope.launch {
                Toast.makeText(appContext, e.localizedMessage, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
