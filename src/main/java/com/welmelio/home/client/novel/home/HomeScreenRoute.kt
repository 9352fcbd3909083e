/*
 * Defines the home screen's destinations, Home and Me, as singleton subclasses, each pairing a
 * route string with string and drawable resource ids.
 */
package com.welmelio.home.client.novel.home

import com.welmelio.home.R

sealed class HomeScreenRoute(val route: String, val name: Int, val icon: Int) {

    companion object {

        /**
         * Holds both routes in the order Home, then Me.
         */
        val homeScreenRoutes = arrayOf(
            Home,
            Me
        )

    }

    object Home: HomeScreenRoute(
        route = "home",
        name = R.string.home,
        icon = R.drawable.home
    )

    object Me: HomeScreenRoute(
        route = "me",
        name = R.string.me,
        icon = R.drawable.me
    )

}
