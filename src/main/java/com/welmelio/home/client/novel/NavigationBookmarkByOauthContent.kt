/*
 * Shows the currently authorized account's novel bookmarks, ignoring route arguments, and shows an
 * error text when no account id is available. It repeats the fallback branch of
 * NavigationBookmarkByArgContent.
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

internal class NavigationBookmarkByOauthContent(
    private val context: Context,
    private val appHomeState: AppHomeState,
    private val novelBookmarkViewModel: NovelBookmarkViewModel,
    private val viewModel: NovelViewModel,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry
    ) {
        // The safe-call chain yields null when the authorization, its user or the id is missing; a
        // present id is turned into a string for NovelBookmarkView's userId.
        val id = Authorize.getCurrentOauth(context)?.user?.id
        if (id != null) {
            NovelBookmarkView(
                userId = id.toString(),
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
