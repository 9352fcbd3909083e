/*
 * Reads the app proxy flag and address from the screen's UI state and shows them in AppConfigCard
 * as one lazy-list item.
 */
package com.welmelio.home.client.proxy

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
internal fun LazyItemScope.AppConfigItemContent(
	uiState: State<ProxySettingUiState>
) {
	AppConfigCard(
		isAppProxyConfigured = uiState.value.isAppProxyConfigured,
		appProxyAddress = uiState.value.appProxyAddress
	)
}
