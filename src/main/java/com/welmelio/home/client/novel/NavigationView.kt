/*
 * Builds the novel section's navigation graph on appHomeState's navController and, when first
 * composed, follows a deep link from the launching activity's intent. Most destinations render
 * through content objects created once and called with the composable's scope and back stack
 * entry. The detail and reader screens are composed inline from their novel_id argument. The graph
 * starts at the home container, so a deep link is pushed on top of it and going back returns
 * there.
 */
package com.welmelio.home.client.novel

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.welmelio.home.client.novel.bookmark.NovelBookmarkViewModel
import com.welmelio.home.client.novel.detial.NovelDetailViewV2
import com.welmelio.home.client.novel.reader.ReaderScreen
import com.welmelio.home.client.novel.series.NovelSeriesViewModel
import com.welmelio.home.client.recharge.RechargeViewModel

/**
 * The novel screens' route map. The activity's "novel_id" extra opens that novel's detail and
 * "navigate_to" = "recharge" opens the recharge page, both over the home container.
 */
@Composable
fun NavigationView(
    appHomeState: AppHomeState,
    viewModel: NovelViewModel,
    rechargeViewModel: RechargeViewModel,
    novelSeriesViewModel: NovelSeriesViewModel,
    novelBookmarkViewModel: NovelBookmarkViewModel,
) {
    val context = LocalContext.current
    // remember with no key builds each content object once for as long as NavigationView stays
    // composed, so later different arguments would not reach it.
    val homeContainer = remember { NavigationHomeContainerContent(appHomeState, viewModel, rechargeViewModel, novelSeriesViewModel, novelBookmarkViewModel) }
    val homeList = remember { NavigationHomeListContent(appHomeState, viewModel, novelSeriesViewModel) }
    val searchResult = remember { NavigationSearchResultContent(appHomeState, viewModel) }
    val bookmarkByOauth = remember { NavigationBookmarkByOauthContent(context, appHomeState, novelBookmarkViewModel, viewModel) }
    val bookmarkByArg = remember { NavigationBookmarkByArgContent(appHomeState, novelBookmarkViewModel, viewModel, context) }
    val watchList = remember { NavigationWatchListContent(appHomeState, novelSeriesViewModel) }
    val series = remember { NavigationNovelSeriesContent(appHomeState, novelSeriesViewModel) }
    val recharge = remember { NavigationRechargeContent(appHomeState, rechargeViewModel) }

    NavHost(navController = appHomeState.navController, startDestination = NavigationRoutes.HomeContainer.route) {
        composable(NavigationRoutes.HomeContainer.route) { homeContainer(this, it) }
        composable(NavigationRoutes.Home.route) { homeList(this, it) }
        composable(
            NavigationRoutes.Detail.route + "/{novel_id}",
            arguments = listOf(navArgument("novel_id") { type = NavType.StringType })
        ) {
            // A missing novel_id reaches the screen as an empty string; the reader route below
            // does the same.
            NovelDetailViewV2(appHomeState, viewModel, it.arguments?.getString("novel_id") ?: "")
        }
        composable(
            NavigationRoutes.NovelContent.route + "/{novel_id}",
            arguments = listOf(navArgument("novel_id") { type = NavType.StringType })
        ) {
            ReaderScreen(appHomeState, viewModel, it.arguments?.getString("novel_id") ?: "")
        }
        composable(NavigationRoutes.SearchResult.route) { searchResult(this, it) }
        // Bookmarks have two routes, one without and one with a user_id segment, and each is
        // served by its own content object.
        composable(NavigationRoutes.Bookmark.route) { bookmarkByOauth(this, it) }
        composable(
            NavigationRoutes.Bookmark.route + "/{user_id}",
            arguments = listOf(navArgument("user_id") { type = NavType.StringType })
        ) { bookmarkByArg(this, it) }
        composable(NavigationRoutes.Watchlist.route) { watchList(this, it) }
        composable(
            NavigationRoutes.SeriesView.route + "/{series_id}",
            arguments = listOf(navArgument("series_id") { type = NavType.StringType })
        ) { series(this, it) }
        composable(NavigationRoutes.Recharge.route) { recharge(this, it) }
    }

    // Keyed on Unit, so it runs once when NavigationView enters the composition, not on
    // recomposition.
    LaunchedEffect(Unit) {
        // Outside an Activity context there is no intent, and nothing is navigated.
        val intent = (context as? Activity)?.intent ?: return@LaunchedEffect
        val novelId = intent.getStringExtra("novel_id")
        // novel_id wins over navigate_to; for example, novel_id "123" navigates to the detail
        // route followed by "/123".
        if (novelId != null) {
            appHomeState.navController.navigate(NavigationRoutes.Detail.route + "/" + novelId)
        } else if (intent.getStringExtra("navigate_to") == NavigationRoutes.Recharge.route) {
            appHomeState.navController.navigate(NavigationRoutes.Recharge.route)
        }
    }
}
