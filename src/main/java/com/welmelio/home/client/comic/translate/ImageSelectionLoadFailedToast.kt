/*
 * Shows a short toast that reports how many images failed to load.
 */
package com.welmelio.home.client.comic.translate

import android.content.Context
import android.widget.Toast
import com.welmelio.home.R
import kotlinx.coroutines.CoroutineScope

/**
 * Intent: 图片加载失败提示
 */
internal class ImageSelectionLoadFailedToast(
    private val context: Context,
    private val indices: List<Int>
) {
    /**
     * 显示图片加载失败提示
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // Only indices.size goes into the format string, so for indices [0, 3] the message shows 2
        // and not which images failed.
        Toast.makeText(
            context,
            context.getString(R.string.translate_error_image_load_failed, indices.size),
            Toast.LENGTH_SHORT
        ).show()
    }
}
