/*
 * Shows a popup with a slider between two icons that sets the screen brightness. The slider reads
 * its position from the view model's brightness flow. Each drag stores the new value in the view
 * model and also applies it to the hosting activity's window. The caller's display state controls
 * whether the popup is shown, and dismissing the popup sets it to false.
 */
package com.welmelio.home.client.reader.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Slider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.welmelio.home.client.reader.ReaderViewModel
import com.welmelio.home.client.reader.utils.findActivity
import com.welmelio.home.client.theme.PixivliteTheme

@Composable
fun BrightnessPopupView(display: MutableState<Boolean>, readerViewModel: ReaderViewModel) {
    val context = LocalContext.current
    // The slider recomposes whenever this flow emits, so its thumb follows the view model's value
    // rather than local state.
    val sliderPosition by readerViewModel.brightness.collectAsState()

    AnimatePopupView(
        show = display.value,
        offset = IntOffset(0, 100),
        onDismiss = {
            display.value = false
        },
        modifier = Modifier.height(40.dp)
    ) {
        // Weights of 1, 5 and 1 give the slider five sevenths of the row width.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Image(
                painter = painterResource(PixivliteTheme.images.brightnessDark),
                contentDescription = "Brightness dark",
                modifier = Modifier.weight(1f).padding(vertical = 0.dp, horizontal = 8.dp)
            )
            Slider(
                value = sliderPosition,
                valueRange = 0f..255f,
                modifier = Modifier.weight(5f),
                onValueChange = {
                    readerViewModel.updateBrightness(it)
                    context.findActivity()?.window?.let { window ->
                        val layoutParams = window.attributes
                        // The slider's 0 to 255 range is mapped to the window's 0 to 1 fraction,
                        // so 128 becomes about 0.502.
                        layoutParams.screenBrightness = it / 255.0f
                        // The window applies the change only when the attributes are assigned
                        // back.
                        window.attributes = layoutParams
                    }
                }
            )
            Image(
                painter = painterResource(PixivliteTheme.images.brightnessLight),
                contentDescription = "Brightness light",
                modifier = Modifier.weight(1f).padding(vertical = 0.dp, horizontal = 8.dp)
            )
        }
    }
}
