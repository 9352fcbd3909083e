/*
 * Declares the fixed set of navigation destinations as singleton objects, each carrying the route
 * string that the navigation graph and getCurrentRoute compare against.
 */
package com.welmelio.home.client.novel

/**
 * resourceId and icon default to null and none of the objects below sets them, so only route
 * carries data.
 */
sealed class NavigationRoutes(val route: String, val resourceId: Int? = null, val icon: Int? = null) {
    data object Home : NavigationRoutes("novel_home")
    data object Search : NavigationRoutes("novel_search")
    data object SearchResult : NavigationRoutes("novel_search_result")
    data object Detail : NavigationRoutes("novel_detail")
    data object Watchlist : NavigationRoutes("watchlist")
    data object Bookmark : NavigationRoutes("bookmark")
    data object Mine : NavigationRoutes("novel_mine")
    data object HomeContainer: NavigationRoutes("home_container")
    data object Recharge: NavigationRoutes("recharge")
    data object WebView: NavigationRoutes("webview_screen")
    data object SeriesView : NavigationRoutes("novel_series")
    data object NovelContent : NavigationRoutes("novel_content")
}
