/*
 * Picks whose novel bookmarks to show for a navigation destination: a "user_id" route argument
 * wins, otherwise the current authorized account's id is used, and if neither exists an error text
 * is shown. Both found cases pass the held view models and app state through to NovelBookmarkView
 * with Restrict.pub.
 */
package com.welmelio.home.client.novel

import android.content.Context

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.welmelio.home.client.novel.bookmark.NovelBookmarkView
import com.welmelio.home.client.novel.bookmark.NovelBookmarkViewModel
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.Restrict

internal class NavigationBookmarkByArgContent(
    private val appHomeState: AppHomeState,
    private val novelBookmarkViewModel: NovelBookmarkViewModel,
    private val viewModel: NovelViewModel,
    private val context: Context,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // A missing argument bundle and a missing key both give null here.
        val userIdStr = backStackEntry.arguments?.getString("user_id")
        if (userIdStr != null) {
            NovelBookmarkView(
                userId = userIdStr,
                restrict = Restrict.pub,
                appHomeState = appHomeState,
                viewModel = novelBookmarkViewModel,
                novelViewModel = viewModel
            )
        } else {
            // 未传入用户ID时，尝试从OAuth获取当前用户ID
            val oauthUserId = Authorize.getCurrentOauth(context)?.user?.id
            // Null if there is no current authorization, user or id; e.g. stored id 123 yields
            // userId "123".
            if (oauthUserId != null) {
                NovelBookmarkView(
                    userId = oauthUserId.toString(),
                    restrict = Restrict.pub,
                    appHomeState = appHomeState,
                    viewModel = novelBookmarkViewModel,
                    novelViewModel = viewModel
                )
            } else {
                ErrorDisplayView("User Id not found")
            }
        }
    }
}
