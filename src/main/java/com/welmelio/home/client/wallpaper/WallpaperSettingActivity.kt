/*
 * Shows the wallpaper settings screen. Hilt injects this activity, which gets a
 * WallpaperSettingViewModel scoped to it and draws WallpaperSettingView inside the app theme.
 */
package com.welmelio.home.client.wallpaper

import androidx.activity.ComponentActivity
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.welmelio.home.client.theme.PixivliteTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class WallpaperSettingActivity : Hilt_WallpaperSettingActivity() {

    /**
     * Created lazily on first access and kept across configuration changes, so rotation reuses the
     * same instance.
     */
    private val viewModel by viewModels<WallpaperSettingViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            PixivliteTheme {
                WallpaperSettingView(viewModel)
            }
        }
    }
}
