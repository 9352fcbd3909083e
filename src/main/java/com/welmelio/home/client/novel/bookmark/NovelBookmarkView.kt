/*
 * Shows a user's bookmarked novels as a staggered grid with pull-to-refresh and load-more, driven
 * by the ui state of NovelBookmarkViewModel. NovelBookmarkView collects that state, picks grid
 * cells from the screen orientation and starts the first load. BookmarkContent then chooses
 * between a placeholder skeleton, an empty state with a retry action, and the novel grid. The
 * first page is requested through startLoading with the same userId and restrict on first
 * composition, on pull and on retry. Later pages come from startLoadingNext when LoadMoreLayout
 * asks for them.
 */
package com.welmelio.home.client.novel.bookmark

import android.content.Intent
import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BookmarkBorder
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.welmelio.home.R
import com.welmelio.home.client.novel.AppHomeState
import com.welmelio.home.client.novel.NovelActivity
import com.welmelio.home.client.novel.NovelHomeListLoadingView
import com.welmelio.home.client.novel.NovelViewModel
import com.welmelio.home.client.novel.series.EmptySeriesState
import com.welmelio.home.client.novel.widget.LoadMoreLayout
import com.welmelio.home.client.profile.ProfileActivity
import com.welmelio.pixivhelper.Restrict

@Suppress("unused")
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun NovelBookmarkView(
    userId: String,
    restrict: Restrict,
    appHomeState: AppHomeState,
    viewModel: NovelBookmarkViewModel,
    novelViewModel: NovelViewModel?
) {
    // collectAsState recomposes the view on each new state, so the loading flags read below follow
    // the view model without any manual observation.
    val uiState by viewModel.uiState.collectAsState()
    val configuration = LocalConfiguration.current
    // Keyed on configuration, so rotating the screen rebuilds the cells. In landscape the grid
    // fits as many columns of at least 175dp as the width allows, so an 800dp width gives 4
    // columns. Portrait keeps exactly 2 columns.
    val cells = remember(configuration) {
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            StaggeredGridCells.Adaptive(175.dp)
        } else {
            StaggeredGridCells.Fixed(2)
        }
    }

    // Only the first-page flag drives the pull indicator. Fetching the next page shows its spinner
    // in the footer instead of at the top.
    val refreshing = uiState.isLoading
    val pullRefreshState = rememberPullRefreshState(
        refreshing = refreshing,
        onRefresh = { viewModel.startLoading(userId, restrict) }
    )

    // Load data on first composition
    LaunchedEffect(Unit) {
        // Keyed on Unit, this runs once when the view enters composition and not on recomposition.
        // A later change of userId or restrict therefore does not reload the list by itself.
        viewModel.startLoading(userId, restrict)
    }

    Scaffold { innerPadding ->
        Box(modifier = Modifier.padding(innerPadding)) {
            // LoadMoreLayout calls onLoadMore when more items are wanted. Its footer shows a
            // spinner while the next page loads and otherwise a 24dp spacer that leaves room below
            // the last row.
            LoadMoreLayout(
                isLoading = uiState.isLoadingMore,
                onLoadMore = { viewModel.startLoadingNext() },
                footer = { _, _ ->
                    if (uiState.isLoadingMore) {
                        CircularProgressIndicator()
                    } else {
                        Spacer(modifier = Modifier.height(24.dp))
                    }
                },
            ) {
                // The indicator is declared after the content in the same Box, so it draws on top
                // of the grid, centred at the top edge.
                Box(modifier = Modifier.pullRefresh(pullRefreshState)) {
                    BookmarkContent(uiState, userId, restrict, viewModel, cells, appHomeState, novelViewModel)
                    PullRefreshIndicator(
                        refreshing = uiState.isLoading,
                        state = pullRefreshState,
                        modifier = Modifier.align(Alignment.TopCenter)
                    )
                }
            }
        }
    }
}

@Composable
private fun BookmarkContent(
    uiState: NovelBookmarkUiState,
    userId: String,
    restrict: Restrict,
    viewModel: NovelBookmarkViewModel,
    cells: StaggeredGridCells,
    appHomeState: AppHomeState,
    novelViewModel: NovelViewModel?
) {
    // isLoading is tested first, so a refresh replaces even a non-empty list with the skeleton.
    // The empty state appears only once loading has finished.
    when {
        uiState.isLoading -> {
            BookmarkLoading(cells)
        }
        uiState.isEmpty -> {
            BookmarkEmpty(onRetry = { viewModel.startLoading(userId, restrict) })
        }
        else -> {
            BookmarkDataList(uiState, cells, appHomeState, novelViewModel)
        }
    }
}

@Composable
private fun BookmarkLoading(cells: StaggeredGridCells) {
    // Passes the same cells as the real grid, so the placeholder columns line up with the data
    // layout.
    NovelHomeListLoadingView(cells, 50.0, 250.0, 20)
}

@Composable
private fun BookmarkEmpty(onRetry: () -> Unit) {
    // The action of the empty state reloads the first page through the same startLoading path as
    // pull-to-refresh.
    EmptySeriesState(
        icon = { Icon(Icons.Default.BookmarkBorder, contentDescription = null) },
        title = stringResource(R.string.empty_bookmark_title),
        hint = stringResource(R.string.empty_bookmark_subtitle),
        onAction = onRetry,
    )
}

@Composable
private fun BookmarkDataList(
    uiState: NovelBookmarkUiState,
    cells: StaggeredGridCells,
    appHomeState: AppHomeState,
    novelViewModel: NovelViewModel?
) {
    val context = LocalContext.current
    // With key set to null, items are identified by position. The novel id is converted to a
    // string for the NovelActivity extra, while the user id from onUserClick is passed on
    // unchanged.
    LazyVerticalStaggeredGrid(
        columns = cells,
        contentPadding = PaddingValues(8.dp),
        verticalItemSpacing = 8.dp,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        content = {
            items(
                items = uiState.novelListResponse.novels,
                key = null,
                itemContent = { item ->
                    NovelItemView(
                        novel = item,
                        onNovelClick = {
                            context.startActivity(Intent(context, NovelActivity::class.java).putExtra("novel_id", item.id.toString()))
                        },
                        onUserClick = { userId ->
                            context.startActivity(Intent(context, ProfileActivity::class.java).putExtra("user_id", userId))
                        }
                    )
                }
            )
        }
    )
}
