package com.welmelio.home.helper

import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap
import java.io.IOException

/**
 * Sets a downloaded image as the device's wallpaper.
 */
object WallpaperHelper {

    @Throws(IOException::class)
    fun setWallpaper(context: Context, bitmap: Bitmap) {
        WallpaperManager.getInstance(context).setBitmap(bitmap)
    }
}
