package com.welmelio.home.client.recharge

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable

import com.welmelio.home.client.novel.AppHomeState

/**
 * Head of the recharge screen: the banner with its back button, then what the balance is for.
 */
@Composable
fun RechargeTitleView(appHomeState: AppHomeState) {
    Column {
        RechargeTopAppBar(appHomeState)
        RechargeAdvantagesView()
    }
}
