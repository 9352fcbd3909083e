/*
 * Shows a short toast with the exception's localized message when a download fails.
 */
package com.welmelio.home.client.reader

import android.content.Context
import android.widget.Toast
import java.io.IOException

fun showDownloadErrorToast(context: Context, e: IOException) {
    Toast.makeText(context, e.localizedMessage, Toast.LENGTH_SHORT).show()
}
