/*
 * Draws the back arrow button of the proxy settings screen and calls onBack on each tap. The
 * auto-mirrored arrow flips in right-to-left layouts, and the font_back string labels it for
 * accessibility.
 */
package com.welmelio.home.client.proxy

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.welmelio.home.R

@Composable
internal fun ProxySettingBackButtonContent(
	onBack: () -> Unit
) {
	IconButton(
		onClick = onBack,
		content = {
			Icon(
				imageVector = Icons.AutoMirrored.Default.ArrowBack,
				contentDescription = stringResource(R.string.font_back)
			)
		}
	)
}
