/*
 * Shows a short toast with the exception's localized message, using the view model's application
 * context.
 */
package com.welmelio.home.client.novel

import android.widget.Toast

/** 取消收藏小说失败时的 Toast。 */
class DeleteBookmarkFailureToast(private val viewModel: NovelViewModel, private val e: Exception) {
    fun show() {
        Toast.makeText(viewModel.appContext, e.localizedMessage, Toast.LENGTH_SHORT).show()
    }
}
