/*
 * Composables for the wallpaper settings screen: a single button whose tap passes the current
 * Context to the view model, which opens the system live wallpaper picker.
 */
package com.welmelio.home.client.wallpaper

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.welmelio.home.R

@Composable
fun WallpaperSettingView(viewModel: WallpaperSettingViewModel) {
    // Read here during composition, because the onClick lambda is not composable and cannot read
    // LocalContext itself.
    val context = LocalContext.current
    Scaffold(topBar = {}) {
        // Applying the Scaffold's padding keeps the button out of the space reserved for its bars.
        Box(modifier = Modifier.padding(it)) {
            Button(onClick = { viewModel.setWallpaper(context) }) {
                Text(stringResource(R.string.set_wallpaper))
            }
        }
    }
}

@Composable
fun WallpaperCanvasView() {
    Surface() {

    }
}
