/*
 * Shows the exception's localized message as a short toast, with a fallback when null.
 */
package com.welmelio.home.client.profile

import android.content.Context
import android.widget.Toast

fun showErrorToast(context: Context, e: Exception) {
    Toast.makeText(context, e.localizedMessage ?: "", Toast.LENGTH_SHORT).show()
}
