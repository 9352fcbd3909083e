/*
 * Renders a switch for auto-loading large images. Each toggle tells the caller first, then saves
 * the value to Settings.
 */
package com.welmelio.home.client.setting.compose

import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.welmelio.home.client.setting.Settings

class AutoLoadLargeSwitch(
    private val autoLoadLarge: Boolean,
    private val onAutoLoadLargeChange: (Boolean) -> Unit
) {
    @Composable
    operator fun invoke(
        item: Any?,
        modifier: Modifier
    ) {
        // The switch shows autoLoadLarge, so it moves only after the caller passes in the new
        // value.
        Switch(
            checked = autoLoadLarge,
            onCheckedChange = {
                onAutoLoadLargeChange(it)
                Settings.putAutoLoadLargeImage(it)
            },
            modifier = modifier,
        )
    }
}
