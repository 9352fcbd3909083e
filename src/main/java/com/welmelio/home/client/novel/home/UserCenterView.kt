/*
 * Shows the user center as a two-row list, bookmark then watchlist; clicking a row navigates
 * through appHomeState's navController to the matching NavigationRoutes route.
 */
package com.welmelio.home.client.novel.home

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.welmelio.home.R
import com.welmelio.home.client.novel.AppHomeState
import com.welmelio.home.client.novel.NavigationRoutes
import com.welmelio.home.client.novel.NovelViewModel

@Composable
fun UserCenterView(appHomeState: AppHomeState, novelViewModel: NovelViewModel) {
    val bookmarkSettingItemState = rememberSettingItemState(
        R.drawable.icon_novel_bookmark, stringResource(R.string.bookmark), true
    )

    val watchListSettingItemState = rememberSettingItemState(
        R.drawable.icon_novel_watchlist,
        stringResource(id = com.welmelio.pixivhelper.R.string.novel_watchlist),
        false
    )

    // The list content lambda is remembered, keyed on both item states and appHomeState, so
    // LazyColumn receives the same lambda until one of them changes.
    Scaffold { paddingValues ->
        LazyColumn(
            contentPadding = paddingValues,
            content = remember(
                bookmarkSettingItemState,
                appHomeState,
                watchListSettingItemState
            ) {
                {
                    item {
                        // The click handler is remembered per appHomeState, which keeps a stable
                        // instance across recompositions; its argument is ignored.
                        val onClick = remember(appHomeState) { { _: Any? ->
                            appHomeState.navController.navigate(NavigationRoutes.Bookmark.route)
                        } }
                        SettingItemView(state = bookmarkSettingItemState, onClick = onClick)
                    }

                    item {
                        // Built the same way as the bookmark handler, but it targets the watchlist
                        // route.
                        val onClick = remember(appHomeState) { { _: Any? ->
                            appHomeState.navController.navigate(NavigationRoutes.Watchlist.route)
                        } }
                        SettingItemView(state = watchListSettingItemState, onClick = onClick)
                    }
                }
            }
        )
    }
}
