/*
 * Shows a short toast with the localized message of the given IOException, using the caller's
 * context.
 */
package com.welmelio.home.client.novel

import android.content.Context
import android.widget.Toast

import java.io.IOException

/** 关注作者失败时的 Toast。 */
class FollowUserFailureToast(private val context: Context, private val e: IOException) {
    fun show() {
        Toast.makeText(context, e.localizedMessage, Toast.LENGTH_SHORT).show()
    }
}
