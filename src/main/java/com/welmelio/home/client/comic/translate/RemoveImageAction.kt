/*
 * Removes a bitmap from the selection by storing a new list in the shared state.
 */
package com.welmelio.home.client.comic.translate

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState

// 删除图片动作
private class RemoveImageAction(
    private val bitmap: Bitmap,
    private val selectedImagesState: MutableState<List<Bitmap>>
) : () -> Unit {
    override fun invoke() {
        val currentImages = selectedImagesState.value
        // List minus drops only the first equal element; if bitmap is absent, an equal copy is
        // stored.
        selectedImagesState.value = currentImages - bitmap
    }
}
