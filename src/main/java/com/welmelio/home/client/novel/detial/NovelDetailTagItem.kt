/*
 * Renders one tag from a list as a rounded badge in a lazy list. Tapping it runs an exact tag
 * search through the view model and then opens the search results screen. The tag is picked by
 * index from the list given at construction, and the shared app state supplies the nav controller.
 */
package com.welmelio.home.client.novel.detial

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welmelio.home.client.novel.AppHomeState
import com.welmelio.home.client.novel.NavigationRoutes
import com.welmelio.home.client.novel.NovelViewModel
import com.welmelio.home.client.theme.PixivliteTheme
import com.welmelio.home.client.theme.badgeBackground
import com.welmelio.home.client.theme.onBadgeBackground

internal class NovelDetailTagItem(
    private val items: List<String>,
    private val viewModel: NovelViewModel,
    private val appHomeState: AppHomeState,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must be within items, or this throws.
        val item = items[index]
        // Modifier order matters: background comes first so the rounded fill covers the padding,
        // and clickable comes before padding so the whole badge, padding included, responds to
        // taps.
        Box(
                modifier = Modifier
                        .background(
                                shape = RoundedCornerShape(20.dp),
                                color = PixivliteTheme.colors.badgeBackground
                        )
                        .clickable {
                            // Search the tag as an exact match and open the results.
                            viewModel.executeSearch(item, searchTarget = "exact_match_for_tags")
                            // Navigation follows the search call, so the search has already been
                            // requested when the results route opens.
                            appHomeState.navController.navigate(NavigationRoutes.SearchResult.route)
                        }
                        .padding(horizontal = 10.dp, vertical = 8.dp),
                contentAlignment = Alignment.TopStart
        ) {
            Text(
                    text = item,
                    color = PixivliteTheme.colors.onBadgeBackground,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
            )
        }
    }
}
