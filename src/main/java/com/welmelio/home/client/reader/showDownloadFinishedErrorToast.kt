/*
 * Shows a short toast with the given exception's localized message.
 */
package com.welmelio.home.client.reader

import android.content.Context
import android.widget.Toast
import java.io.IOException

fun showDownloadFinishedErrorToast(context: Context, e: IOException) {
    Toast.makeText(context, e.localizedMessage, Toast.LENGTH_SHORT).show()
}
