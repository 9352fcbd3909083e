/*
 * Shows a short toast whose text is the given failure reason.
 */
package com.welmelio.home.client.reader

import android.content.Context
import android.widget.Toast

fun showDownloadingFailedToast(context: Context, reason: String) {
    Toast.makeText(context, reason, Toast.LENGTH_SHORT).show()
}
