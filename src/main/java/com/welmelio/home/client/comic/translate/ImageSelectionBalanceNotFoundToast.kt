/*
 * Shows a short toast with the localized balance-not-found message from resources; because Toast
 * needs a thread with a Looper, invoke should be called from the main thread.
 */
package com.welmelio.home.client.comic.translate

import android.content.Context
import android.widget.Toast
import com.welmelio.home.R
import kotlinx.coroutines.CoroutineScope

/**
 * Intent: 余额未找到提示
 */
internal class ImageSelectionBalanceNotFoundToast(
    private val context: Context
) {
    /**
     * 显示余额未找到提示
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        Toast.makeText(
            context,
            context.getString(R.string.translate_error_balance_not_found),
            Toast.LENGTH_SHORT
        ).show()
    }
}
