/*
 * Shows a short toast with the balance_not_enough string resource, which is resolved through the
 * caller's context.
 */
package com.welmelio.home.client.novel

import android.content.Context
import android.widget.Toast

import com.welmelio.home.R

/** 余额不足时的 Toast。 */
class BalanceNotEnoughToast(private val context: Context) {
    fun show() {
        Toast.makeText(
            context,
            context.getString(R.string.balance_not_enough),
            Toast.LENGTH_SHORT
        ).show()
    }
}
