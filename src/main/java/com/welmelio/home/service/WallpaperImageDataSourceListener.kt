/*
 * Callbacks for the start of loading and for download progress, each with a status text.
 */
package com.welmelio.home.service

interface WallpaperImageDataSourceListener {
    fun onStartLoading(text: String)

    fun onDownloadingProgress(progress: Float, text: String)
}
