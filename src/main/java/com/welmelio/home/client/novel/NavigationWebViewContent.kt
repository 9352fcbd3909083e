/*
 * Shows a web view for the URL-encoded "url" route argument and pops the back stack when the
 * screen asks to go back.
 */
package com.welmelio.home.client.novel

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.welmelio.home.client.recharge.WebViewScreen

import java.net.URLDecoder

internal class NavigationWebViewContent(
    private val appHomeState: AppHomeState
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Decoding turns %XX sequences and '+' into characters, e.g. "a%2Fb+c" becomes "a/b c"; a
        // missing argument is decoded as an empty string.
        val urlValue = backStackEntry.arguments?.getString("url")
        // 解码URL，使用UTF-8编码
        val decodedUrl = URLDecoder.decode(urlValue ?: "", "UTF-8")
        WebViewScreen(
            url = decodedUrl,
            onBack = {
                appHomeState.navController.popBackStack()
            }
        )
    }
}
