/*
 * Shows one user's novels as a paged list, with eight skeleton rows during the first load, an
 * empty view when nothing arrived, and a keyed list otherwise. The first page loads when userId is
 * set or changes: authorization runs first on the IO dispatcher, then NovelManager.userNovel is
 * called. Later pages load through LoadMoreLayout, which passes nextUrl to loadNovelPage. Both
 * paths receive the raw state holders rather than their values, so they can write the new novels,
 * next URL and loading flags back into this screen. The screen also tells its caller whether the
 * list is scrolled to the top.
 */
package com.welmelio.home.client.profile

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.welmelio.home.client.novel.LoadMoreDefaultView
import com.welmelio.home.client.novel.NovelListRowSkeleton
import com.welmelio.home.client.novel.widget.LoadMoreLayout
import com.welmelio.home.client.theme.PixivliteTheme
import com.welmelio.home.widget.EmptyView
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.novel.Novel
import com.welmelio.pixivhelper.novel.NovelManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.distinctUntilChanged

@Composable
fun ProfileUserNovelListScreen(
    userId: Int,
    authorize: Authorize,
    onListAtTopChanged: (Boolean) -> Unit,
) {
    val context = LocalContext.current
    val colors = PixivliteTheme.colorScheme
    val scope = rememberCoroutineScope()

    // The manager is created again only when authorize changes, so recompositions reuse the same
    // instance.
    val novelManager = remember(authorize) { NovelManager(authorize) }
    // The state holders are handed to the loading callbacks so they can update the screen.
    val novelsState = remember { mutableStateOf<List<Novel>>(emptyList()) }
    val novels by novelsState
    val nextUrlState = remember { mutableStateOf<String?>(null) }
    val nextUrl by nextUrlState
    val isLoadingState = remember { mutableStateOf(true) }
    var isLoading by isLoadingState
    val isLoadingMoreState = remember { mutableStateOf(false) }
    val isLoadingMore by isLoadingMoreState
    val noMoreDataState = remember { mutableStateOf(false) }
    var noMoreData by noMoreDataState
    val listState = rememberLazyListState()

    // Restarting on isLoading and novels.size makes the snapshotFlow block read the current
    // values. Both clauses of emptyListAtTop reduce to novels being empty, so an empty list always
    // counts as at the top. A filled list counts as at the top only when the first item is visible
    // at scroll offset 0. distinctUntilChanged means the callback fires only on a change, for
    // example true to false once the user scrolls.
    LaunchedEffect(listState, isLoading, novels.size) {
        snapshotFlow {
            val emptyListAtTop = (isLoading && novels.isEmpty()) || (!isLoading && novels.isEmpty())
            emptyListAtTop ||
                (listState.firstVisibleItemIndex == 0 && listState.firstVisibleItemScrollOffset == 0)
        }.distinctUntilChanged().collect { onListAtTopChanged(it) }
    }

    // Keyed on userId, so switching users cancels this load and starts a new one with the flags
    // reset.
    LaunchedEffect(userId) {
        isLoading = true
        noMoreData = false
        try {
            withContext(Dispatchers.IO) {
                ensureAuthorized(authorize)
            }
        } catch (e: Exception) {
            // Clearing isLoading here makes the empty view show instead of skeleton rows that
            // would never be replaced.
            isLoading = false
            Toast.makeText(context, e.localizedMessage ?: "", Toast.LENGTH_SHORT).show()
            return@LaunchedEffect
        }
        // The updater gets the scope, context and state holders so it can publish the first page
        // and the next URL.
        novelManager.userNovel(userId, NovelListUpdater(scope, context, isLoadingState, novelsState, nextUrlState, noMoreDataState))
    }

    LoadMoreLayout(
        isLoading = isLoadingMore,
        onLoadMore = {
            val url = nextUrl
            if (!url.isNullOrEmpty() && !isLoadingMore) {
                // A page is requested only when a next URL exists and no page load is in progress,
                // which stops repeated scroll triggers from starting overlapping loads.
                scope.launch(Dispatchers.IO) {
                    loadNovelPage(authorize, novelManager, url, context, isLoadingMoreState, scope, novelsState, nextUrlState, noMoreDataState)
                }
            }
        },
        footer = { _, loading -> LoadMoreDefaultView(loading, noMoreData) },
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(colors.background),
            contentAlignment = Alignment.TopStart,
        ) {
            // Branch order matters. Skeletons show only while the first load is running and the
            // list is still empty. If loading ends with no novels, the empty view shows.
            when {
                isLoading && novels.isEmpty() -> {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = listState,
                        contentPadding = PaddingValues(vertical = 4.dp),
                    ) {
                        items(8) {
                            NovelListRowSkeleton()
                        }
                    }
                }
                novels.isEmpty() -> {
                    AndroidView(
                        factory = { EmptyView(it) },
                        modifier = Modifier.fillMaxSize(),
                    )
                }
                else -> {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = listState,
                        contentPadding = PaddingValues(vertical = 4.dp),
                    ) {
                        // Keying rows by novel id keeps each row's state when pages are appended.
                        // Ids must be unique, because LazyColumn rejects duplicate keys.
                        itemsIndexed(novels, key = { _, novel -> novel.id }) { _, novel ->
                            ProfileUserNovelListItem(
                                novels = novels,
                                context = context,
                                items = novels,
                                currentIndex = novels.indexOfFirst { it.id == novel.id },
                                currentItem = novel,
                            )
                        }
                    }
                }
            }
        }
    }
}
