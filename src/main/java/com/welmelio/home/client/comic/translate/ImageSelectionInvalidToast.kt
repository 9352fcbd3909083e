/*
 * Shows a long toast that names which selected image failed validation, putting the image's
 * position in front of the validator's error message.
 */
package com.welmelio.home.client.comic.translate

import android.content.Context
import android.widget.Toast
import com.welmelio.home.client.comic.translate.utils.ImageCompressor
import kotlinx.coroutines.CoroutineScope

/**
 * Intent: 无效图片提示
 */
internal class ImageSelectionInvalidToast(
    private val context: Context,
    private val index: Int,
    private val validation: ImageCompressor.ValidationResult
) {
    /**
     * 显示无效图片提示
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // index is zero-based, so index 2 shows 第 3 张 followed by errorMessage.
        Toast.makeText(
            context,
            "第 ${index + 1} 张${validation.errorMessage}",
            Toast.LENGTH_LONG
        ).show()
    }
}
