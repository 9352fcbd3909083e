/*
 * Shows the user's novel browsing history as a searchable grid grouped by date, loaded one page at
 * a time. The first effect reloads the whole history from HistoryHelper on the IO dispatcher
 * whenever the search text or refreshKey changes. It drops non-matching entries, groups the rest
 * with BrowsingHistoryGrouping, caches that list and moves its first page into historyItems. The
 * second effect watches the grid layout and appends the next slice of the cached list as scrolling
 * nears the end. The two effects share allGroupedItems, loadedNovelCount, hasMore and isLoading,
 * and the grid renders only historyItems.
 */
package com.welmelio.home.client.history.compose

import android.content.Intent
import android.content.res.Configuration
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welmelio.home.R
import com.welmelio.home.client.history.BrowsingHistoryGrouping
import com.welmelio.home.client.history.HistoryHelper
import com.welmelio.home.client.history.NovelHistoryListItem
import com.welmelio.home.client.novel.NovelActivity
import com.welmelio.home.client.novel.SingleNovelCard
import com.welmelio.home.client.theme.PixivliteTheme
import com.welmelio.pixivhelper.novel.Novel
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.withContext

private const val TAG = "NovelHistory"

/**
 * Counts entries of the grouped list, date headers included, so a page can hold fewer than ten
 * novels.
 */
private const val PAGE_SIZE = 10

/**
 * Logs the count, then one line per novel. It reports only whether the medium image URL is empty,
 * not the URL itself.
 */
private fun logNovelList(source: String, list: List<Novel>) {
    Log.d(TAG, "[$source] count=${list.size}")
    list.forEachIndexed { i, n ->
        val title = n.title.ifEmpty { "(empty)" }
        val userName = n.user?.name ?: "(user null)"
        val imageUrl = if (n.imageUrls.mediaImageUrl.isEmpty()) "empty" else "ok"
        Log.d(TAG, "  [$i] id=${n.id} title=$title user=$userName imageUrl=$imageUrl")
    }
}

/**
 * Case-insensitive substring match over title, caption, author name and tag names, returning on
 * the first field that contains the query. The query is lowercased but not trimmed, so surrounding
 * spaces take part in the match.
 */
private fun novelMatchesSearch(novel: Novel, queryRaw: String): Boolean {
    val q = queryRaw.lowercase()
    if (novel.title.orEmpty().lowercase().contains(q)) return true
    if (novel.caption.orEmpty().lowercase().contains(q)) return true
    if (novel.user.name.orEmpty().lowercase().contains(q)) return true
    return novel.tags.any { it.name.lowercase().contains(q) }
}

/** 小说浏览记录：可搜索，按日分组，分页加载。 */
@Composable
fun NovelHistoryScreen(historyHelper: HistoryHelper, refreshKey: Int = 0) {
    var searchQuery by remember { mutableStateOf("") }
    val historyItems = remember { mutableStateListOf<NovelHistoryListItem>() }
    // Index into allGroupedItems where the next page starts; after each load it is a multiple of
    // PAGE_SIZE.
    var loadedNovelCount by remember { mutableStateOf(0) }
    // Stays null until a load has grouped the list; the scroll effect returns without appending
    // while it is null.
    var allGroupedItems by remember { mutableStateOf<List<NovelHistoryListItem>?>(null) }
    // Stops the scroll effect from starting an append during a load and keeps the empty hint
    // hidden while a load runs.
    var isLoading by remember { mutableStateOf(false) }
    var hasMore by remember { mutableStateOf(true) }
    val gridState = rememberLazyStaggeredGridState()
    val context = LocalContext.current
    val colors = PixivliteTheme.colorScheme

    val configuration = LocalConfiguration.current
    val isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    // Landscape fits as many lanes of at least 175dp as the width allows; portrait always uses two
    // lanes.
    val columns = if (isLandscape) {
        StaggeredGridCells.Adaptive(175.dp)
    } else {
        StaggeredGridCells.Fixed(2)
    }

    // Each keystroke or refreshKey change cancels the running load and restarts it. State is reset
    // before the IO call so results from the previous query are not shown meanwhile.
    LaunchedEffect(searchQuery, refreshKey) {
        loadedNovelCount = 0
        hasMore = true
        allGroupedItems = null
        historyItems.clear()
        isLoading = true

        val dbList = withContext(Dispatchers.IO) {
            historyHelper.fetchAllNovelHistoryEntries()
        }
        // Entries are decoded from their stored JSON only when searching. Ones that fail to parse
        // are dropped then, but a blank query passes the raw list through unchanged.
        val filtered = when {
            searchQuery.isNotBlank() -> dbList.filter { item ->
                val novel = runCatching { Gson().fromJson(item.novel, Novel::class.java) }.getOrNull()
                novel != null && novelMatchesSearch(novel, searchQuery)
            }
            else -> dbList
        }
        val filteredGrouped = BrowsingHistoryGrouping.buildNovelList(context, filtered)
        logNovelList("grouped", filteredGrouped.filterIsInstance<NovelHistoryListItem.NovelEntry>().map { it.novel })

        allGroupedItems = filteredGrouped
        // With 23 grouped items, the first page is items 0 to 9, loadedNovelCount becomes 10 and
        // hasMore is true. With 4 items, all are shown and hasMore is false.
        val firstPage = filteredGrouped.take(PAGE_SIZE)
        historyItems.addAll(firstPage)
        loadedNovelCount = PAGE_SIZE
        hasMore = filteredGrouped.size > PAGE_SIZE

        isLoading = false
    }

    // 滚动到接近末尾时追加下一页
    LaunchedEffect(gridState) {
        // Emits the item total and last visible index; distinctUntilChanged lets only scroll or
        // size changes through.
        snapshotFlow {
            val layoutInfo = gridState.layoutInfo
            val totalItemsCount = layoutInfo.totalItemsCount
            val lastVisibleIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            Pair(totalItemsCount, lastVisibleIndex)
        }.distinctUntilChanged().collect { (totalItemsCount, lastVisibleIndex) ->
            if (totalItemsCount > 0){
                // Appends once the last visible item is within the final three. totalItemsCount
                // includes the loading footer when it is shown.
                if (lastVisibleIndex >= totalItemsCount - 3 && hasMore && !isLoading) {
                    val grouped = allGroupedItems ?: return@collect
                    isLoading = true
                    // coerceAtMost keeps the end in range. Continuing with 23 items, the second
                    // append takes 10 to 20 and the third takes 20 to 23.
                    val batch = grouped.subList(loadedNovelCount, (loadedNovelCount + PAGE_SIZE).coerceAtMost(grouped.size))
                    logNovelList("loadMore", batch.filterIsInstance<NovelHistoryListItem.NovelEntry>().map { it.novel })
                    historyItems.addAll(batch)
                    // Adds a full PAGE_SIZE even after a short final batch, so the count can pass
                    // the list size (30 for 23). hasMore then turns false.
                    loadedNovelCount += PAGE_SIZE
                    hasMore = loadedNovelCount < grouped.size
                    isLoading = false
                }
            }
        }
    }

    Column(Modifier.fillMaxSize()) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .background(colors.surfaceVariant, RoundedCornerShape(25.dp))
                .padding(horizontal = 12.dp, vertical = 8.dp)
        ) {
            BasicTextField(
                value = searchQuery,
                onValueChange = { searchQuery = it },
                modifier = Modifier.fillMaxWidth(),
                textStyle = MaterialTheme.typography.bodyMedium.copy(color = colors.onSurface, fontSize = 12.sp),
                singleLine = true,
                decorationBox = { inner ->
                    Box(contentAlignment = Alignment.TopStart) {
                        // The hint shows only while the field is empty. inner() is drawn after it
                        // so the text and cursor sit on top.
                        if (searchQuery.isEmpty()) {
                            Text(
                                stringResource(R.string.history_search_hint),
                                color = colors.onSurfaceVariant,
                                fontSize = 12.sp,
                            )
                        }
                        inner()
                    }
                },
            )
        }

        // The empty hint needs loading to have finished. During the first load the grid branch
        // renders with no items instead.
        if (historyItems.isEmpty() && !isLoading) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    stringResource(R.string.browsing_history_empty_hint),
                    color = colors.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        } else {
            LazyVerticalStaggeredGrid(
                columns = columns,
                state = gridState,
                contentPadding = PaddingValues(8.dp),
                verticalItemSpacing = 8.dp,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                modifier = Modifier,
            ) {
                // Keys use the header label or the novel id, so the grouped list must hold each
                // label and each novel id at most once for the keys to stay unique.
                items(
                    count = historyItems.size,
                    key = { index ->
                        when (val item = historyItems[index]) {
                            is NovelHistoryListItem.DateHeader -> "header-${item.label}"
                            is NovelHistoryListItem.NovelEntry -> "novel-${item.novel.id}"
                        }
                    },
                    span = { index ->
                        when (historyItems[index]) {
                            is NovelHistoryListItem.DateHeader -> StaggeredGridItemSpan.FullLine
                            is NovelHistoryListItem.NovelEntry -> StaggeredGridItemSpan.SingleLane
                        }
                    },
                ) { index ->
                    when (val item = historyItems[index]) {
                        is NovelHistoryListItem.DateHeader -> {
                            Text(
                                text = item.label,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(start = 8.dp, top = 8.dp, end = 8.dp, bottom = 4.dp),
                                color = colors.onSurface,
                                style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold),
                            )
                        }

                        is NovelHistoryListItem.NovelEntry -> {
                            // Opens NovelActivity, passing the novel id as a string under the
                            // "novel_id" extra.
                            SingleNovelCard(novel = item.novel) {
                                context.startActivity(
                                    Intent(context, NovelActivity::class.java)
                                        .putExtra("novel_id", item.novel.id.toString()),
                                )
                            }
                        }
                    }
                }
                // The footer spinner appears only while items are already shown, so the first load
                // shows no spinner.
                if (isLoading && historyItems.isNotEmpty()) {
                    item(span = StaggeredGridItemSpan.FullLine) {
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .padding(16.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            CircularProgressIndicator(modifier = Modifier.padding(8.dp))
                        }
                    }
                }
            }
        }
    }
}
