/*
 * Holds one lazily created, process-wide factory whose currentDataSource the wallpaper service
 * reads.
 */
package com.welmelio.home.service

class WallpaperImageDataSourceFactory {
    companion object {
        val shared by lazy {
            WallpaperImageDataSourceFactory()
        }
    }

    var currentDataSource: WallpaperImageDataSource? = null

}
