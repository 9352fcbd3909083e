/*
 * Shows a short toast, using a localized string, telling the user their balance could not be
 * found.
 */
package com.welmelio.home.client.comic.translate

import android.content.Context
import android.widget.Toast
import com.welmelio.home.R

fun showBalanceNotFoundToast(context: Context) {
    Toast.makeText(
        context,
        context.getString(R.string.translate_error_balance_not_found),
        Toast.LENGTH_SHORT,
    ).show()
}
