/*
 * Groups the theme state, navigation controller and coroutine scope that screens share into one
 * holder, built once per composition by rememberAppHomeState so every reader gets the same
 * instances.
 */
package com.welmelio.home.client.novel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.welmelio.home.client.theme.AppThemeState
import com.welmelio.home.client.theme.rememberAppThemeState
import kotlinx.coroutines.CoroutineScope

class AppHomeState(
    appTheme: AppThemeState,
    navController: NavHostController,
    coroutineScope: CoroutineScope
) {
    val appTheme = appTheme
    val navController = navController
    val coroutineScope = coroutineScope

    /**
     * Null until the controller has a current destination, or when that destination has no route.
     */
    fun getCurrentRoute(): String? {
        return navController.currentDestination?.route
    }
}

/**
 * remember has no keys, so arguments passed on later recompositions are ignored and the first
 * holder is kept.
 */
@Composable
fun rememberAppHomeState(
    state: AppThemeState = rememberAppThemeState().value,
    controller: NavHostController = rememberNavController(),
    scope: CoroutineScope = rememberCoroutineScope()
) = remember { AppHomeState(state, controller, scope) }
