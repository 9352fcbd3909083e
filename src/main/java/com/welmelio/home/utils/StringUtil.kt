/*
 * Formats byte counts, checks digit-only strings, turns encoded storage URIs into labeled display
 * names and reformats timestamps. The functions share no state and each can be called on its own.
 */
package com.welmelio.home.utils

import android.content.Context
import android.net.Uri

import com.welmelio.home.R

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Every branch uses integer division, so results truncate: 1536 gives "1 KB" and 1048575 gives
 * "1023 KB".
 */
fun Long.displayCapacity() = when {
    this < 1024 -> {
        "$this bytes"
    }
    this < 1024 * 1024 -> {
        "${this / 1024} KB"
    }
    this < 1024 * 1024 * 1024 -> {
        "${this / 1024 / 1024} MB"
    }
    this < 1024 * 1024 * 1024 * 1024L -> {
        "${this / 1024 / 1024 / 1024} GB"
    }
    else -> {
        "${this / 1024 / 1024 / 1024 / 1024} TB"
    }
}

fun String.isAllDigit(): Boolean {
    // The regex rejects empty, signed and decimal text, and the Long check rejects values past
    // Int.MAX_VALUE: "2147483648" returns false.
    val isNumeric = this.matches("^\\d+\$".toRegex())
    if (isNumeric) {
        val num = this.toLongOrNull()
        num?.let {
            return it <= Int.MAX_VALUE
        }
    }

    return false
}

fun String.getDisplayName(context: Context): String {
    val decoded: String = Uri.decode(this)
    // Keeps the text after the last "/" and then after the last ":", so a decoded
    // "tree/primary:Pictures" becomes the internal-storage label plus "/Pictures".
    return decoded.split("/").lastOrNull()?.split(":")
        ?.lastOrNull()?.let {
            val region =
                if (decoded.contains("primary", true)) R.string.internal_storage else R.string.external_storage
            "${context.getString(region)}/$it"
        } ?: this
}

fun String.dateDisplay(): String? {
    val sdf1 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())
    // Parsing with a ParsePosition returns null instead of throwing on a mismatch, so unparseable
    // input makes the function return null.
    val date = sdf1.parse(this, ParsePosition(0))
    val sdf2 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    return date?.let {
        sdf2.format(it)
    }
}
