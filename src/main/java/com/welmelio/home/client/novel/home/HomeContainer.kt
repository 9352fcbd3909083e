/*
 * Builds the home screen: a Scaffold whose bottom bar and horizontal pager share one PagerState,
 * so swiping the pager moves the highlight in the bar and tapping a bar item animates the pager to
 * that page. Page numbers are positions in HomeScreenRoute.homeScreenRoutes, so the page count,
 * the bar order and the page-to-screen lookup all follow that list's order.
 */
package com.welmelio.home.client.novel.home

import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.welmelio.home.client.novel.AppHomeState
import com.welmelio.home.client.novel.HomeNavigationView
import com.welmelio.home.client.novel.NovelViewModel
import com.welmelio.home.client.novel.bookmark.NovelBookmarkViewModel
import com.welmelio.home.client.novel.series.NovelSeriesViewModel
import com.welmelio.home.client.recharge.RechargeViewModel
import kotlinx.coroutines.launch

/**
 * The bar keeps no selection of its own; each item's highlight is worked out from
 * pagerState.currentPage on every recomposition.
 */
@Composable
private fun CustomBottomNavigation(pagerState: PagerState) {
    @Composable
    fun IconForItem(screen: HomeScreenRoute, currentRoute: Boolean) {
        Icon(
            painter = painterResource(id = screen.icon), contentDescription = null,
            tint = if (currentRoute) MaterialTheme.colorScheme.secondary else MaterialTheme.colorScheme.onSurface
        )
    }

    @Composable
    fun LabelForItem(screen: HomeScreenRoute, currentRoute: Boolean) {
        Text(
            stringResource(
                id = screen.name
            ),
            color = if (currentRoute) MaterialTheme.colorScheme.secondary else MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodySmall
        )
    }

    // animateScrollToPage is a suspend function, so click handlers launch it in this scope, which
    // is tied to the composable's lifetime.
    val coroutineScope = rememberCoroutineScope()

    BottomAppBar {
        // An item is selected when its index in the list equals the current page; for example, the
        // route at index 1 is highlighted while currentPage is 1.
        HomeScreenRoute.homeScreenRoutes.forEach { screen ->
            val currentPage = pagerState.currentPage == HomeScreenRoute.homeScreenRoutes.indexOf(screen)

            BottomNavigationItem(selected = currentPage, onClick = {
                coroutineScope.launch {
                    // The click only moves the pager, and the highlight follows once currentPage
                    // changes.
                    pagerState.animateScrollToPage(HomeScreenRoute.homeScreenRoutes.indexOf(screen))
                }
            }, icon = {
                IconForItem(
                    screen,
                    currentPage
                )
            }, label = {
                LabelForItem(
                    screen,
                    currentPage
                )
            })
        }

    }
}

@Composable
fun HomeContainer(
    appHomeState: AppHomeState,
    viewModel: NovelViewModel,
    rechargeViewModel: RechargeViewModel,
    novelSeriesViewModel: NovelSeriesViewModel,
    novelBookmarkViewModel: NovelBookmarkViewModel,
) {
    // The page count is read from the same route list the bar iterates, so bar items and pages
    // stay one-to-one.
    val pagerState = rememberPagerState(pageCount = { HomeScreenRoute.homeScreenRoutes.size })
    val context = LocalContext.current

    // The Scaffold's paddingValues go to the pager as contentPadding so page content is not drawn
    // under the bottom bar.
    Scaffold(
        bottomBar = { CustomBottomNavigation(pagerState = pagerState) }
    ) { paddingValues ->
        HorizontalPager(state = pagerState, contentPadding = paddingValues) { page ->
            when(HomeScreenRoute.homeScreenRoutes[page]) {
                // Each page index is mapped back through the route list to decide which view fills
                // that page.
                HomeScreenRoute.Home -> {
                    HomeNavigationView(appHomeState, viewModel, novelSeriesViewModel)
                }

                HomeScreenRoute.Me -> {
                    UserCenterView(appHomeState, viewModel)
                }
            }
        }
    }
}
