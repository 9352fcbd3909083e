/*
 * Makes this app's live wallpaper service the pending choice. setWallpaper stores a new
 * PixivImageDataSource in the shared factory and then opens the system picker with
 * PixivWallpaperService preselected. The source is assigned before the picker opens, so it is
 * already in place when the user confirms.
 */
package com.welmelio.home.client.wallpaper

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import com.welmelio.home.client.reader.utils.PersistentSettingStore
import com.welmelio.home.service.PixivImageDataSource
import com.welmelio.home.service.PixivWallpaperService
import com.welmelio.home.service.WallpaperImageDataSourceFactory
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class WallpaperSettingViewModel @Inject constructor(
    private val settingStore: PersistentSettingStore,
) : ViewModel() {

    fun setWallpaper(context: Context) {
        val dataSource = PixivImageDataSource(context)
        // Each call builds a fresh source and replaces any source that was set before.
        WallpaperImageDataSourceFactory.shared.currentDataSource = dataSource
        // Open the system live wallpaper picker with this app's service preselected
        Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).apply {
            putExtra(
                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                ComponentName(context, PixivWallpaperService::class.java)
            )
            // No new-task flag is set, so the caller must pass a Context that can start activities
            // directly.
            context.startActivity(this)
        }
    }

}
