/*
 * Fills the available space with a spinning progress indicator, centred and tinted with the
 * theme's information colour.
 */
package com.welmelio.home.client.reader.widget

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.welmelio.home.client.theme.PixivliteTheme
import com.welmelio.home.client.theme.information

@Composable
fun LoadingView() {
    // TopStart applies only to children without their own alignment, and the indicator overrides
    // it with Center.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        CircularProgressIndicator(
            modifier = Modifier.align(alignment = Alignment.Center),
            color = PixivliteTheme.colors.information
        )
    }
}
