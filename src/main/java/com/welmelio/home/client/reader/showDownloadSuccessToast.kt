/*
 * Shows a short toast with the text of the save_success string resource.
 */
package com.welmelio.home.client.reader

import android.content.Context
import android.widget.Toast
import com.welmelio.home.R

fun showDownloadSuccessToast(context: Context) {
    Toast.makeText(context, context.getString(R.string.save_success), Toast.LENGTH_SHORT).show()
}
