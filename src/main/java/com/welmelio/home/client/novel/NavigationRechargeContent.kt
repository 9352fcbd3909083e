/*
 * Renders RechargeScreen for a navigation destination with the app state and recharge view model
 * held since construction; route arguments are not read.
 */
package com.welmelio.home.client.novel

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.welmelio.home.client.recharge.RechargeScreen
import com.welmelio.home.client.recharge.RechargeViewModel

internal class NavigationRechargeContent(
    private val appHomeState: AppHomeState,
    private val rechargeViewModel: RechargeViewModel,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry
    ) {
        // Every composition of this destination gets the same rechargeViewModel reference.
        RechargeScreen(
            appHomeState = appHomeState,
            rechargeViewModel = rechargeViewModel
        )
    }
}
