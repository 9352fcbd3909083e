/*
 * Shows a short toast with the localized message of a translation exception, using the caller's
 * context.
 */
package com.welmelio.home.client.novel

import android.content.Context
import android.widget.Toast

class TranslateFailureToast(private val context: Context, private val e: Exception) {
    fun show() {
        Toast.makeText(
            context,
            e.localizedMessage,
            Toast.LENGTH_SHORT
        ).show()
    }
}
