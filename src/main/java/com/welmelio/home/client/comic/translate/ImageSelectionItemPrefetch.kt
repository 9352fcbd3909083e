/*
 * Asks Fresco to download one image URL into its disk cache ahead of display, logging instead of
 * throwing if the request cannot be started.
 */
package com.welmelio.home.client.comic.translate

import android.net.Uri
import android.util.Log
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequestBuilder
import kotlinx.coroutines.CoroutineScope

/**
 * Intent: 预加载单张图片
 */
internal class ImageSelectionItemPrefetch(
    private val imageUrl: String
) {
    /**
     * 执行预加载
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            val imageRequest = ImageRequestBuilder.newBuilderWithSource(
                Uri.parse(imageUrl)
            ).build()

            val imagePipeline = Fresco.getImagePipeline()
            // This only starts the prefetch and returns a data source that is not observed, so
            // later download failures never reach the catch below.
            imagePipeline.prefetchToDiskCache(imageRequest, null)
        } catch (e: Exception) {
            Log.e("ImageSelection", "Failed to prefetch image: ${e.message}")
        }
    }
}
