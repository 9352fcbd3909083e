/*
 * Plays a video as a looping live wallpaper through MediaPlayer. The engine prepares the player
 * when it is created and hands it the wallpaper surface once that exists. It starts or pauses
 * playback as the wallpaper becomes visible or hidden, and releases the player on destroy.
 */
package com.welmelio.home.service

import android.media.MediaPlayer
import android.net.Uri
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import java.io.IOException

/**
 * videoFile is parsed as a Uri string before it is given to the player.
 */
class VideoWallpaperService(private val videoFile: String) : WallpaperService() {

    override fun onCreateEngine(): Engine {
        return VideoEngine()
    }

    inner class VideoEngine : Engine() {
        private val mediaPlayer = MediaPlayer()
        /**
         * Stays false if preparation failed, so visibility changes never call start or pause on an
         * unprepared player.
         */
        private var prepared = false

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)

            try {
                val videoUri = Uri.parse(videoFile)
                mediaPlayer.setDataSource(this@VideoWallpaperService, videoUri)
                mediaPlayer.isLooping = true
                // prepare is synchronous and blocks the engine's thread until the video is ready.
                mediaPlayer.prepare()
                prepared = true
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            mediaPlayer.setSurface(holder.surface)
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            if (!prepared) return
            if (visible) {
                mediaPlayer.start()
            } else {
                mediaPlayer.pause()
            }
        }

        override fun onSurfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            super.onSurfaceChanged(holder, format, width, height)
        }

        override fun onDestroy() {
            super.onDestroy()
            mediaPlayer.release()
        }
    }
}
