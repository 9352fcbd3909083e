/*
 * Supplies wallpaper bitmaps as a flow and holds a progress listener.
 */
package com.welmelio.home.service

import android.graphics.Bitmap
import kotlinx.coroutines.flow.Flow

interface WallpaperImageDataSource {
    var listener: WallpaperImageDataSourceListener?
    val nextImage: Flow<Bitmap?>
}
