/*
 * Fills the image test button's row, switching its content on whether an image test is running,
 * with the text and the spinner drawn in white.
 */
package com.welmelio.home.client.proxy

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.welmelio.home.R

// Content of the image test button: a spinner with label while testing, otherwise the start label
@Composable
internal fun RowScope.ImageTestCardButtonContent(
	isTestingImage: Boolean
) {
	if (isTestingImage) {
		// The spinner is indeterminate because no progress value is passed. It is sized 20 dp with
		// a 2 dp stroke so it fits inside the button.
		CircularProgressIndicator(
			modifier = Modifier.size(20.dp),
			strokeWidth = 2.dp,
			color = Color.White
		)
		// An 8 dp gap keeps the 20 dp spinner from touching the testing label.
		Spacer(modifier = Modifier.width(8.dp))
		Text(text = stringResource(
			id = R.string.proxy_setting_testing
		), color = Color.White)
	} else {
		Text(text = stringResource(
			id = R.string.proxy_setting_start_test
		), color = Color.White)
	}
}
