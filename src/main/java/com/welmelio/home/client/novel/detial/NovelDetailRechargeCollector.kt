/*
 * Collects navigation events and, on a recharge request, sends the shared nav controller to the
 * recharge route; it only acts once attached to a flow.
 */
package com.welmelio.home.client.novel.detial

import com.welmelio.home.client.novel.AppHomeState
import com.welmelio.home.client.novel.NavigationRoutes
import com.welmelio.home.client.novel.model.NavigationEvent

import kotlinx.coroutines.flow.FlowCollector

internal class NovelDetailRechargeCollector(private val appHomeState: AppHomeState) : FlowCollector<NavigationEvent> {
    override suspend fun emit(value: NavigationEvent) {
        // Only NavigateToRecharge triggers navigation here.
        when (value) {
            is NavigationEvent.NavigateToRecharge -> {
                appHomeState.navController.navigate(NavigationRoutes.Recharge.route)
            }
        }
    }
}
