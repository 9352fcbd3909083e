package com.welmelio.home.utils

import android.content.Context
import android.widget.Toast

import com.blankj.utilcode.util.SPUtils
import com.welmelio.home.R
import com.welmelio.home.helper.DownloadHelper

import java.io.File

object Constant {
    private const val followPrivateHintKey = "followPrivateHintShown"

    /**
     * The download root; ugoira zips, their frame folders and GIFs are kept in it.
     */
    fun getParentFile(context: Context): File = DownloadHelper.parentFile

    /**
     * Tells once, on the first follow, that a long press follows privately.
     */
    fun showFollowPrivateHint(context: Context) {
        if (SPUtils.getInstance().getBoolean(followPrivateHintKey)) return
        SPUtils.getInstance().put(followPrivateHintKey, true)
        Toast.makeText(context, R.string.follow_private_hint, Toast.LENGTH_LONG).show()
    }

    /**
     * For example 60, 90 and 120 give 30. An empty array gives 0.
     */
    fun calculateGreatestCommonDivisor(numbers: IntArray): Int {
        var result = 0
        for (number in numbers) {
            var a = result
            var b = number
            while (b != 0) {
                val t = a % b
                a = b
                b = t
            }
            result = a
        }
        return result
    }
}
