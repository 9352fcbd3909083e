/*
 * Shows a short toast with the error message carried by a translation response, using the caller's
 * context.
 */
package com.welmelio.home.client.novel

import android.content.Context
import android.widget.Toast

import com.welmelio.home.client.novel.model.TranslationResponse

class TranslationErrorToast(private val context: Context, private val response: TranslationResponse) {
    fun show() {
        Toast.makeText(context,
            response.errorMessage,
            Toast.LENGTH_SHORT
        ).show()
    }
}
