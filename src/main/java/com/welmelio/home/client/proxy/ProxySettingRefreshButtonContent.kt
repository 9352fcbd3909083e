/*
 * Draws a white refresh icon button that calls the view model's loadProxyStatus on each tap, with
 * a string resource as its accessibility description.
 */
package com.welmelio.home.client.proxy

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.welmelio.home.R

/**
 * As a RowScope extension, it can only be placed inside a Row-scoped slot.
 */
@Composable
internal fun RowScope.ProxySettingRefreshButtonContent(
	viewModel: ProxySettingViewModel
) {
	IconButton(
		onClick = viewModel::loadProxyStatus,
		content = {
			Icon(
				imageVector = Icons.Default.Refresh,
				contentDescription = stringResource(R.string.proxy_setting_refresh_description),
				tint = Color.White
			)
		}
	)
}
