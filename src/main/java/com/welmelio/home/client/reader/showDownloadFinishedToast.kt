/*
 * Shows a short toast with the save_success string resource when a download finishes.
 */
package com.welmelio.home.client.reader

import android.content.Context
import android.widget.Toast
import com.welmelio.home.R

fun showDownloadFinishedToast(context: Context) {
    Toast.makeText(context, context.getString(R.string.save_success), Toast.LENGTH_SHORT).show()
}
