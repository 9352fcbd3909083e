/*
 * Builds the novel home screen in Jetpack Compose. A scaffold's top bar holds a scrollable tab row
 * of ranking modes and a search action, and its body shows either the watch-list series view or a
 * staggered grid of novel cards. The selected mode comes from NovelViewModel.rankingMode, and a
 * tab click calls changeRankingMode, so recomposition picks the body. The grid body reads the view
 * model's list and loading flags, loads on first composition and on pull-to-refresh, and asks for
 * the next page through LoadMoreLayout. While isLoading is true it shows a skeleton grid of
 * random-height placeholders, and all navigation goes through appHomeState.navController.
 */
package com.welmelio.home.client.novel

import android.content.Context
import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.welmelio.home.R
import com.welmelio.home.client.novel.series.NovelSeriesViewModel
import com.welmelio.home.client.novel.series.NovelWatchListSeriesView
import com.welmelio.home.client.novel.widget.LoadMoreLayout
import com.welmelio.home.client.novel.widget.SkeletonView
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.novel.NovelList
import com.welmelio.pixivhelper.novel.NovelRankingMode

import kotlin.random.Random

/**
 * Chooses the body from the collected ranking mode: the watch-list mode gets the series view
 * backed by novelSeriesViewModel, and every other mode gets NovelHomeList. Because the mode is
 * collected as state, a tab change recomposes this view and swaps the body, removing the other one
 * from composition.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeNavigationView(appHomeState: AppHomeState, viewModel: NovelViewModel, novelSeriesViewModel: NovelSeriesViewModel) {
    val selectedTab by viewModel.rankingMode.collectAsState()
    Scaffold(topBar = {
        CenterAlignedTopAppBar(title = { NovelNavigationTopBar(viewModel) }, actions = {
            NovelHomeActions(appHomeState)
        }, colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
            containerColor = Color.White
        ))
    }, content = {
        Box(
            modifier = Modifier.padding(it),
            contentAlignment = Alignment.TopStart
        ) {
            if (selectedTab == NovelRankingMode.watchList) {
                NovelWatchListSeriesView(appHomeState, novelSeriesViewModel)
            } else {
                NovelHomeList(appHomeState, viewModel)
            }
        }
    })
}

/**
 * The tab list depends on Authorize.canShowR18Content: allValues when it is allowed, normalValues
 * otherwise. A given mode can therefore sit at different indices, or be missing, depending on that
 * check.
 */
@Composable
fun NovelNavigationTopBar(viewModel: NovelViewModel) {
    val context = LocalContext.current
    val titles = if (Authorize.canShowR18Content(context)) NovelRankingMode.allValues() else NovelRankingMode.normalValues()
    // The selected index is local state read back from viewModel.rankingMode, falling back to 0.
    // A tab click updates both.
    val rankingMode by viewModel.rankingMode.collectAsState()
    // Keyed on rankingMode, so the remembered index is rebuilt whenever the view model reports a
    // new mode. A mode absent from titles gives indexOf -1, which is lifted to the first tab.
    var selectedTabIndex by remember(rankingMode) {
        mutableIntStateOf(titles.indexOf(rankingMode).coerceAtLeast(0))
    }

    Box {
        // The indicator reads tabPositions at selectedTabIndex, so that index has to stay inside
        // the titles range. The empty divider lambda draws nothing under the row.
        ScrollableTabRow(
            selectedTabIndex = selectedTabIndex, containerColor = Color.White, edgePadding = 0.dp, indicator = { tabPositions ->
                TabRowDefaults.SecondaryIndicator(
                    modifier = Modifier.tabIndicatorOffset(tabPositions[selectedTabIndex])
                )
            }, divider = {}
        ) {
            titles.forEachIndexed { index, it ->
                Tab(selected = selectedTabIndex == index, onClick = {
                    selectedTabIndex = index
                    viewModel.changeRankingMode(it)
                }, text = {
                    NovelRankingModeText(context, it)
                })
            }
        }
    }

}

/**
 * LaunchedEffect keyed on Unit runs startLoading once when this view enters composition. It runs
 * again only after the view leaves and re-enters, for example after switching to the watch-list
 * tab and back.
 */
@Composable
fun NovelHomeList(appHomeState: AppHomeState, viewModel: NovelViewModel) {
    LaunchedEffect(Unit) {
        viewModel.startLoading()
    }
    val novelList by viewModel.novelList.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val isLoadMore by viewModel.isLoadMore.collectAsState()
    val isNoMore by viewModel.isNoMore.collectAsState()
    val configuration = LocalConfiguration.current
    // In landscape the grid fits as many columns of at least 175 dp as the width allows: 784 dp of
    // width with 8 dp spacing fits 4 columns, since 5 would need 907 dp. Portrait always has 2.
    val cells = if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        StaggeredGridCells.Adaptive(minSize = 175.dp)
    } else {
        StaggeredGridCells.Fixed(2)
    }
    // Refreshing is bound to isLoading, the same flag that swaps the grid for the skeleton, so a
    // pull-to-refresh shows placeholders until loading ends.
    val pullRefreshState = rememberPullRefreshState(refreshing = isLoading, onRefresh = {
        viewModel.startLoading()
    })
    // LoadMoreLayout gets isLoadMore rather than isLoading, so paging has its own flag. The
    // footer's loading value and the view model's isNoMore decide the footer text.
    LoadMoreLayout(isLoading = isLoadMore, onLoadMore = { viewModel.startLoadingNextUrl() }, footer = { _, loading ->
        LoadMoreDefaultView(isLoading = loading, isNoMore = isNoMore)
    }) {
        Box(
            modifier = Modifier.pullRefresh(pullRefreshState),
            contentAlignment = Alignment.TopStart
        ) {
            if (isLoading) {
                NovelHomeListLoadingView(cells, minHeight = 50.0, maxHeight = 250.0, itemCount = 20)
            } else {
                LazyVerticalStaggeredGrid(
                    columns = cells, verticalItemSpacing = 8.dp, horizontalArrangement = Arrangement.spacedBy(8.dp), contentPadding = PaddingValues(8.dp)
                ) {
                    // The count comes from novelList.novels.size and each item reads novels[index]
                    // from the same novelList, so both must come from one snapshot of the list.
                    items(novelList.novels.size) { index ->
                        NovelHomeListItem(novelList, viewModel, appHomeState, index)
                    }
                }
            }
            // Placed after the content in the Box, so it is drawn over the grid at the top centre.
            PullRefreshIndicator(isLoading, pullRefreshState, Modifier.align(Alignment.TopCenter))
        }
    }
}

/**
 * The text checks isNoMore before isLoading, so the no-more string wins when both are true. The
 * spinner still shows in that case, because the Row tests isLoading alone.
 */
@Composable
fun LoadMoreDefaultView(isLoading: Boolean, isNoMore: Boolean = false) {
    val context = LocalContext.current
    val content = if (isNoMore) {
        context.getString(R.string.load_more_no_more_data)
    } else if (isLoading) {
        context.getString(R.string.load_more_loading)
    } else {
        context.getString(R.string.load_more_pull_to_loading)
    }
    Row(
        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
    ) {
        if (isLoading) {
            CircularProgressIndicator(modifier = Modifier.size(26.dp), color = Color.Gray)
            Spacer(modifier = Modifier.size(16.dp))
        }
        Text(content)
    }
}


/**
 * Heights are drawn anew on every composition of this view, so a recomposition reshuffles them.
 * With 50 and 250 each height falls in [50, 250) dp, and maxHeight must exceed minHeight or
 * Random.nextDouble throws.
 */
@Composable
fun NovelHomeListLoadingView(cellConfiguration: StaggeredGridCells, minHeight: Double, maxHeight: Double, itemCount: Int) {
    val itemHeight = ArrayList<Dp>(itemCount)
    for (i in 0 until itemCount) {
        val height = Random.nextDouble(minHeight, maxHeight).dp
        itemHeight.add(height)
    }

    LazyVerticalStaggeredGrid(
        columns = cellConfiguration,
        verticalItemSpacing = 8.dp,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        contentPadding = PaddingValues(8.dp)
    ) {
        items(itemHeight.size) { index ->
            NovelHomeListLoadingItem(itemHeight[index])
        }
    }
}

/**
 * Top-bar actions of the novel home: search opens the novel search page.
 */
@Composable
fun NovelHomeActions(appHomeState: AppHomeState) {
    // Goes to the search result route with no argument appended.
    IconButton(onClick = { appHomeState.navController.navigate(NavigationRoutes.SearchResult.route) }) {
        Icon(imageVector = Icons.Default.Search, contentDescription = stringResource(R.string.history_search_hint))
    }
}

/**
 * The label is the string resource named by the mode's nameRes, resolved through the given
 * Context.
 */
@Composable
fun NovelRankingModeText(context: Context, mode: NovelRankingMode) {
    Text(context.getString(mode.nameRes))
}

/**
 * One card of the ranking grid; a tap opens the novel's detail.
 */
@Composable
fun NovelHomeListItem(novelList: NovelList, viewModel: NovelViewModel, appHomeState: AppHomeState, index: Int) {
    val novel = novelList.novels[index]
    SingleNovelCard(novel) {
        // The detail route carries the novel id as a path segment: an id of 123 gives the Detail
        // route followed by /123.
        appHomeState.navController.navigate(NavigationRoutes.Detail.route + "/${novel.id}")
    }
}

/**
 * A skeleton cell that fills the column width at the given random height, clipped to 8 dp rounded
 * corners so uneven placeholders stack like real cards.
 */
@Composable
fun NovelHomeListLoadingItem(height: Dp) {
    SkeletonView(
        modifier = Modifier
            .fillMaxWidth()
            .height(height)
            .clip(RoundedCornerShape(8.dp))
    )
}
