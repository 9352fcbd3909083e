/*
 * Renders the search screen: a search bar in the top bar and, below it, a loading placeholder
 * grid, an error message or a paged staggered grid of novel cards. The body is driven by search
 * state collected from the view model, and the search bar's submit runs the view model's smart
 * search with the current search text. Smart search gets a callback that stores text and opens a
 * local ID-search dialog, whose two buttons hand that text back to the view model. Tapping a card
 * stores the novel in the view model before navigating to its detail route.
 */
package com.welmelio.home.client.novel.search

import android.content.res.Configuration

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp

import com.welmelio.home.client.novel.AppHomeState
import com.welmelio.home.client.novel.LoadMoreDefaultView
import com.welmelio.home.client.novel.NavigationRoutes
import com.welmelio.home.client.novel.NovelHomeListLoadingView
import com.welmelio.home.client.novel.NovelViewModel
import com.welmelio.home.client.novel.SingleNovelCard
import com.welmelio.home.client.novel.widget.LoadMoreLayout

@Composable
fun SearchResultView(appHomeState: AppHomeState, viewModel: NovelViewModel) {
    // Collecting both flows as state makes the screen recompose whenever either emits; the search
    // state picks the body, and the other supplies the text sent on submit.
    val searchResultUiState by viewModel.searchResultUiState.collectAsState()
    val uiState by viewModel.uiState.collectAsState()
    
    // State for ID search dialog
    var showIdSearchDialog by remember { mutableStateOf(false) }
    // Both dialog actions read this stored value, set just before the dialog opens, rather than
    // the live search text.
    var pendingSearchText by remember { mutableStateOf("") }
    
    // Portrait always uses exactly two columns. Landscape fits as many columns of at least 175dp
    // as the width allows, so about 720dp of width gives four. The loading placeholder gets the
    // same setting, so placeholders and results share one layout.
    var cellConfiguration: StaggeredGridCells = StaggeredGridCells.Fixed(2)
    val configuration = LocalConfiguration.current
    if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        cellConfiguration = StaggeredGridCells.Adaptive(175.dp)
    }
    
    // Show ID search dialog
    if (showIdSearchDialog) {
        // Either button hides the dialog first, then calls the view model with the pending text
        // and an empty completion callback.
        NovelIdSearchDialog(
            searchText = pendingSearchText,
            onConfirm = {
                showIdSearchDialog = false
                viewModel.confirmSearchByNovelId(pendingSearchText) { }
            },
            onSearchByKeyword = {
                showIdSearchDialog = false
                viewModel.cancelIdSearchAndSearchByKeyword(pendingSearchText) { }
            }
        )
    }
    
    Scaffold(
        topBar = { 
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .statusBarsPadding()
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                CustomSearchBar(appHomeState, viewModel) {
                    // The navigation callback is empty, so smart search can't move away from this
                    // screen through it.
                    viewModel.smartSearch(
                        text = uiState.searchText,
                        onShowIdSearchDialog = { text ->
                            pendingSearchText = text
                            showIdSearchDialog = true
                        },
                        onNavigateToResult = { }
                    )
                }
            }
        },
        content = { paddingValues ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .background(color = Color.White)
            ) {
                // Branch order sets priority: loading beats error, and error beats results, so
                // earlier novels are hidden while a search loads or after it fails. If nothing
                // matches, meaning not loading, no error and no novels, the body stays blank.
                when {
                    searchResultUiState.isLoading -> {
                        NovelHomeListLoadingView(cellConfiguration, 50.0, 250.0, 20)
                    }
                    // A null or empty error string does not count as an error here and falls
                    // through to the results check.
                    searchResultUiState.error?.isNotEmpty() == true -> {
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = searchResultUiState.error ?: "Unknown error",
                                color = Color.Red
                            )
                        }
                    }
                    searchResultUiState.searchResult.novels
                        .isNotEmpty() -> {
                        // The layout calls the view model for the next page of results. Its footer
                        // ignores its first argument and shows the load-more flag and the
                        // no-more-results flag from the search state.
                        LoadMoreLayout(
                            isLoading = searchResultUiState.isLoadingMore,
                            onLoadMore = { viewModel.startLoadingNovelSearchNextUrl() },
                            footer = { _, isLoading ->
                                LoadMoreDefaultView(isLoading, searchResultUiState.isNoMoreLoading)
                            }
                        ) {
                            LazyVerticalStaggeredGrid(
                                columns = cellConfiguration,
                                contentPadding = PaddingValues(8.dp),
                                verticalItemSpacing = 8.dp,
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                            ) {
                                // Items are keyed only by position in the list, so a card is tied
                                // to its index and not to a novel id.
                                items(searchResultUiState.searchResult.novels.size) { index ->
                                    val novel = searchResultUiState.searchResult.novels[index]
                                    SingleNovelCard(novel) {
                                        // Re-read the novel at click time from the current result list
                                        val clickedNovel = searchResultUiState.searchResult.novels[index]
                                        // The view model gets the novel before navigation, and the
                                        // id is added as a path segment. A novel with id 42 opens
                                        // the detail route followed by "/42".
                                        viewModel.updateCurrentNovel(clickedNovel)
                                        appHomeState.navController
                                            .navigate(NavigationRoutes.Detail.route + "/${clickedNovel.id}")
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    )
}
