/*
 * Series page that starts loading in a LaunchedEffect keyed on seriesId, then redraws from
 * novelSeriesUiState. The body shows one of three things: a loading view, an error message, or the
 * list. The list sits inside LoadMoreLayout, so pulling past its end asks the view model for the
 * next page. The list's first item holds the caption and the watch-list button, followed by one
 * row per novel. Tapping a row navigates to that novel's detail.
 */
package com.welmelio.home.client.novel.series

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.welmelio.home.R
import com.welmelio.home.client.novel.AppHomeState
import com.welmelio.home.client.novel.LoadMoreDefaultView
import com.welmelio.home.client.novel.NavigationRoutes
import com.welmelio.home.client.novel.widget.LoadMoreLayout

/**
 * One series: its title and caption, the watch-list switch and its novels in order; a novel opens
 * its detail.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NovelSeriesView(appHomeState: AppHomeState, novelSeriesViewModel: NovelSeriesViewModel, seriesId: String) {
    // Keyed on seriesId, so a different id restarts loading, while recomposing with the same id
    // does not call startLoadingSeries again.
    LaunchedEffect(seriesId) {
        novelSeriesViewModel.startLoadingSeries(seriesId)
    }
    val uiState by novelSeriesViewModel.novelSeriesUiState.collectAsState()
    // detail is read from the current response even before any load finishes. Until then the
    // default NovelSeriesResponse supplies the title and caption.
    val detail = uiState.novelSeriesResponse.novelSeriesDetail

    Scaffold(topBar = {
        TopAppBar(
            title = { Text(detail.title, maxLines = 1, overflow = TextOverflow.Ellipsis) },
            navigationIcon = {
                IconButton(onClick = { appHomeState.navController.popBackStack() }) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.navigation_back))
                }
            }
        )
    }) { paddingValues ->
        Box(modifier = Modifier.padding(paddingValues).fillMaxSize()) {
            // Order matters. isLoading wins over everything else. An error is shown full-screen
            // only when no novels are loaded, so an error after novels were loaded falls through
            // to the list and keeps it on screen.
            when {
                uiState.isLoading -> ListLoadingView()
                uiState.errorMessage != null && uiState.novelSeriesResponse.novels.isEmpty() -> {
                    Text(
                        text = uiState.errorMessage ?: "",
                        color = Color.Red,
                        modifier = Modifier.align(Alignment.Center)
                    )
                }
                else -> {
                    // LoadMoreLayout calls onLoadMore only while isLoadingNextPage is false. The
                    // footer gets isNextPageEnd so it can show that the last page was reached.
                    LoadMoreLayout(
                        isLoading = uiState.isLoadingNextPage,
                        onLoadMore = { novelSeriesViewModel.startLoadingNextPage() },
                        footer = { _, isLoading -> LoadMoreDefaultView(isLoading, uiState.isNextPageEnd) }
                    ) {
                        LazyColumn {
                            item {
                                Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
                                    if (detail.caption.isNotEmpty()) {
                                        Text(detail.caption, style = MaterialTheme.typography.bodyMedium)
                                    }
                                    // watchlistAdded picks between the outlined ✓ button, which
                                    // deletes, and the filled + button, which adds. Both are
                                    // disabled while isWatchListUpdating, so no second tap gets
                                    // through until the view model clears that flag.
                                    val watchLabel = stringResource(R.string.novel_watchlist)
                                    if (detail.watchlistAdded) {
                                        OutlinedButton(
                                            enabled = !uiState.isWatchListUpdating,
                                            onClick = { novelSeriesViewModel.watchListNovelDelete() },
                                            modifier = Modifier.padding(top = 8.dp)
                                        ) { Text("✓ $watchLabel") }
                                    } else {
                                        Button(
                                            enabled = !uiState.isWatchListUpdating,
                                            onClick = { novelSeriesViewModel.watchListNovelAdd() },
                                            modifier = Modifier.padding(top = 8.dp)
                                        ) { Text("+ $watchLabel") }
                                    }
                                }
                                HorizontalDivider()
                            }
                            // Rows follow the response list's order. Novel index 0 is the
                            // LazyColumn's second item, after the header item.
                            val novels = uiState.novelSeriesResponse.novels
                            items(novels.size) { index ->
                                val novel = novels[index]
                                NovelSeriesViewItem(novel) {
                                    // The route is Detail.route plus "/" and the id. For example,
                                    // novel id "42" navigates to the detail route followed by
                                    // "/42".
                                    appHomeState.navController.navigate(NavigationRoutes.Detail.route + "/${novel.id}")
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
