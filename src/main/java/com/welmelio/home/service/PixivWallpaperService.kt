/*
 * Runs a live wallpaper that shows bitmaps from a shared WallpaperImageDataSource, scaled to cover
 * the screen and centred. Each engine starts a loop on the main dispatcher. The loop draws the
 * current image, collects the source's nextImage flow, storing and redrawing each emitted bitmap,
 * then waits a minute before repeating. Surface size changes and launcher scroll offsets redraw
 * the same bitmap, and destroying the engine cancels the loop.
 */
package com.welmelio.home.service

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class PixivWallpaperService: WallpaperService(), WallpaperImageDataSourceListener {
    /**
     * Starts from the factory's shared source. A Kotlin property initializer does not run the
     * custom setter, so only later assignments register this service as the source's listener.
     */
    private var dataSource: WallpaperImageDataSource? = WallpaperImageDataSourceFactory.shared.currentDataSource
        set(value) {
            value?.listener = this
            field = value
        }

    override fun onCreateEngine(): Engine {
        return PixivWallpaperEngine()
    }

    inner class PixivWallpaperEngine : Engine() {
        /**
         * Handle to the refresh loop, kept so onDestroy can cancel it.
         */
        private var wallpaperJob: Job? = null
        /**
         * The main dispatcher keeps the loop's drawing and its currentImage updates on the main
         * thread.
         */
        private val wallpaperScope = CoroutineScope(Dispatchers.Main)
        /**
         * Last bitmap received from the source. It is null until the first emission, and draw
         * paints nothing while it is null.
         */
        var currentImage: Bitmap? = null

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            // Collecting the flow suspends until the source's flow completes, so each minute-long
            // delay starts after a download pass ends, not when it begins.
            wallpaperJob = wallpaperScope.launch {
                while (isActive) {
                    // The first pass draws whatever image is already held, which is null on a
                    // fresh engine.
                    draw()
                    downloadNextImage()
                    val duration = 60000L
                    delay(duration)
                }
            }
        }

        private var shouldUpdateImage = false
        override fun onSurfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            super.onSurfaceChanged(holder, format, width, height)
            draw()
        }

        override fun onOffsetsChanged(xOffset: Float, yOffset: Float, xOffsetStep: Float, yOffsetStep: Float, xPixelOffset: Int, yPixelOffset: Int) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset)
            // The launcher's horizontal pixel offset shifts the image as the user scrolls between
            // pages.
            draw(xPixelOffset)
        }

        override fun onDestroy() {
            super.onDestroy()
            // Cancelling stops the loop at its next suspension point, either the delay or flow
            // collection.
            wallpaperJob?.cancel()
        }

        /**
         * offset is added to the centred x position. Callers other than onOffsetsChanged pass 0,
         * which drops any scroll shift.
         */
        private fun draw(offset: Int = 0) {
            val holder = surfaceHolder
            // lockCanvas returns null when the surface is not ready, and then nothing is drawn or
            // posted.
            val canvas = holder.lockCanvas()

            var scaledBitmap: Bitmap? = null

            if (currentImage != null && canvas != null) {
                val canvasWidth = canvas.width
                val canvasHeight = canvas.height

                val imageWidth = currentImage!!.width
                val imageHeight = currentImage!!.height
                val ratio = imageWidth.toFloat() / imageHeight

                // Scale the image so it covers the whole canvas, keeping its aspect ratio
                val newWidth: Int
                val newHeight: Int
                // Example: with a 1080x1920 canvas and a 1000x500 image (ratio 2.0), 1080 is not
                // above 3840. Height therefore becomes 1920 and width 3840, and centring places
                // the image at x = -1380 before the offset.
                if (canvasWidth > canvasHeight * ratio) {
                    newWidth = canvasWidth
                    newHeight = (canvasWidth / ratio).toInt()
                } else {
                    newHeight = canvasHeight
                    newWidth = (canvasHeight * ratio).toInt()
                }

                scaledBitmap = Bitmap.createScaledBitmap(currentImage!!, newWidth, newHeight, true)
                // Negative x or y from centring crops the overflow equally on both sides.
                scaledBitmap?.let { canvas.drawBitmap(it, ((canvasWidth - it.width) / 2).toFloat() + offset, ((canvasHeight - it.height) / 2).toFloat(), null) }
            }

            canvas?.let { holder.unlockCanvasAndPost(it) }
            // createScaledBitmap may return the source bitmap itself, which must stay usable
            if (scaledBitmap !== currentImage) {
                scaledBitmap?.recycle()
            }
        }

        /**
         * Draws a gray track, then a green fill of progress times width starting at x (0.25 of a
         * 400-wide bar fills 100 pixels), then white 50-pixel text centred horizontally. Adding
         * half the text size to the vertical midline sets the baseline so the text sits roughly
         * centred.
         */
        fun drawProgress(progress: Float, text: String, x: Float, y: Float, width: Float, height: Float) {
            val holder = surfaceHolder
            val canvas = holder.lockCanvas()
            canvas?.let {
                val paint = Paint().apply {
                    color = Color.GRAY
                }

                val rect = RectF(x, y, x + width, y + height)
                it.drawRect(rect, paint)

                paint.color = Color.GREEN
                val progressRight = x + width * progress
                it.drawRect(RectF(x, y, progressRight, y + height), paint)

                paint.color = Color.WHITE
                paint.textSize = 50F
                val textWidth = paint.measureText(text)
                val textX = x + width / 2 - textWidth / 2
                val textY = y + height / 2 + paint.textSize / 2
                it.drawText(text, textX, textY, paint)

                holder.unlockCanvasAndPost(it)
            }


        }

        /**
         * Each emitted bitmap replaces currentImage and is painted at once, and a null emission
         * clears it. Nothing happens when no data source is set.
         */
        suspend fun downloadNextImage() {
            val flow = dataSource?.nextImage
            flow?.collect {
                currentImage = it
                draw()
            }
        }
    }

    override fun onStartLoading(text: String) {

    }

    override fun onDownloadingProgress(progress: Float, text: String) {

    }
}
