/*
 * Shows the system proxy flag, its address and the network info from the screen's UI state in
 * ProxyStatusCard as one lazy-list item.
 */
package com.welmelio.home.client.proxy

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
internal fun LazyItemScope.ProxyStatusItemContent(
	uiState: State<ProxySettingUiState>
) {
	ProxyStatusCard(
		hasSystemProxy = uiState.value.hasSystemProxy,
		systemProxyAddress = uiState.value.systemProxyAddress,
		networkInfo = uiState.value.networkInfo
	)
}
