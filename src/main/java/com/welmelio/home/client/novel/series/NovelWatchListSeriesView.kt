/*
 * Renders the watch-list novel series screen from NovelSeriesViewModel's state flow, choosing
 * between a skeleton loading list, an error message, an empty-state prompt or the series list. The
 * list puts a LazyColumn with pull-to-refresh inside LoadMoreLayout. Pulling down calls
 * startLoadingWatchListNovelSeries to load from the start, and the load-more footer calls
 * startLoadingWatchListNextPage. Tapping a row navigates to the series route with that series' id
 * appended. The loading placeholder draws a column of skeleton bars with random heights.
 */
package com.welmelio.home.client.novel.series

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.welmelio.home.R
import com.welmelio.home.client.novel.AppHomeState
import com.welmelio.home.client.novel.LoadMoreDefaultView
import com.welmelio.home.client.novel.NavigationRoutes
import com.welmelio.home.client.novel.widget.LoadMoreLayout
import com.welmelio.home.client.novel.widget.SkeletonView
import kotlin.random.Random
import kotlin.ranges.ClosedRange

@Composable
fun NovelWatchListSeriesView(appHomeState: AppHomeState, viewModel: NovelSeriesViewModel) {
    // collectAsState recomposes this screen whenever the view model emits a new state, and the
    // delegate always reads the latest value.
    val uiState by viewModel.watchListSeriesUiState.collectAsState()

    // Branch order matters: a state that is loading and also has an error shows the loading view,
    // because isLoading is checked first.
    when {
        uiState.isLoading -> {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                ListLoadingView()
            }
        }

        uiState.error != null -> {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(text = uiState.error ?: "Unknown error", color = Color.Red)
            }
        }

        else -> {
            // A null response counts as an empty list, so it falls through to the empty-state
            // prompt instead of failing.
            val seriesList = uiState.response?.series ?: emptyList()

            if (seriesList.isEmpty()) {
                // 显示空状态
                EmptySeriesState(
                    {
                        // The icon lambda is passed positionally as EmptySeriesState's first
                        // argument. Its action retries the first-page load.
                        Icon(imageVector = Icons.Default.Info, contentDescription = null)
                    },
                    title = stringResource(R.string.empty_series_title),
                    hint = stringResource(R.string.empty_series_hint),
                    onAction = {
                        viewModel.startLoadingWatchListNovelSeries()
                    }
                )
            } else {
                //显示小说系列列表
                val pullRefreshState = rememberPullRefreshState(
                    uiState.isLoading, {
                        // Pull-to-refresh reloads from the start, and its refreshing flag follows
                        // uiState.isLoading.
                        viewModel.startLoadingWatchListNovelSeries()
                    })

                // The footer lambda ignores its first parameter and passes both the loading-more
                // flag and the no-more flag to LoadMoreDefaultView.
                LoadMoreLayout(uiState.isLoadingMore, onLoadMore = {
                    viewModel.startLoadingWatchListNextPage()
                }, footer = { _, isLoadingMore ->
                    LoadMoreDefaultView(isLoadingMore, uiState.isNoMoreLoading)
                }) {
                    Box(modifier = Modifier.pullRefresh(pullRefreshState)) {
                        LazyColumn() {
                            // Rows are addressed by position only, with no stable key, and each
                            // reads its series from the captured seriesList.
                            items(seriesList.size) { index ->
                                val series = seriesList[index]
                                NovelWatchlistSeriesItem(
                                    appHomeState, series, modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = 16.dp, vertical = 8.dp)
                                        .clickable {
                                            // The route is formed as the SeriesView route plus "/"
                                            // plus the series id.
                                            appHomeState.navController.navigate("${NavigationRoutes.SeriesView.route}/${series.id}")
                                        })
                            }
                        }

                        // The indicator is declared after the LazyColumn in the same Box, so it
                        // draws on top of the list, pinned to the top center.
                        PullRefreshIndicator(
                            uiState.isLoading,
                            pullRefreshState,
                            Modifier.align(Alignment.TopCenter)
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun ListLoadingView(
    count: Int = 6,
    itemHeightRange: ClosedRange<Dp> = 80.dp..120.dp,
    cornerRadius: Dp = 8.dp
) {
    // Random is the shared default instance, so remember just keeps that same object. Heights are
    // drawn again each time an item composes.
    val random = remember { Random }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize(),
        contentPadding = PaddingValues(8.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        items(count) {
            SkeletonView(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(random.randomHeight(itemHeightRange))
                    .clip(RoundedCornerShape(cornerRadius)),
                durationMillis = 100,
            )
        }
    }
}

/**
 * nextDouble returns a value from start up to, but not including, endInclusive. For 80.dp..120.dp
 * it yields, for example, 97.3 dp. A range whose start is not below its end makes nextDouble throw
 * IllegalArgumentException.
 */
private fun Random.randomHeight(range: ClosedRange<Dp>): Dp {
    return (nextDouble(range.start.value.toDouble(), range.endInclusive.value.toDouble())).dp
}
