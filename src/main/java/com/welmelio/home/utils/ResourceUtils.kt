package com.welmelio.home.utils

import android.content.Context
import android.content.res.Configuration
import android.webkit.MimeTypeMap

import com.welmelio.home.R
import com.welmelio.home.client.setting.Settings

import java.io.File

/**
 * Column counts and labels taken from the current configuration. A null context counts as
 * portrait.
 */
object ResourceUtils {

    private fun isLandscape(context: Context?): Boolean =
        context?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE

    private fun screenWidthDp(context: Context?): Int =
        context?.resources?.configuration?.screenWidthDp ?: 360

    /**
     * Waterfall columns, as chosen in the settings for each orientation.
     */
    fun getSpanCount(context: Context?): Int = if (isLandscape(context)) {
        Settings.getWaterfallColumnCountHorizontal()
    } else {
        Settings.getWaterfallColumnCount()
    }

    /**
     * Wide single-column lists (articles, users, comments) get a second column in landscape.
     */
    @JvmStatic
    fun spotlightSpanCount(context: Context?): Int = if (isLandscape(context)) 2 else 1

    /**
     * About one emoji per 60dp of width.
     */
    fun emojiSpanCount(context: Context?): Int = (screenWidthDp(context) / 60).coerceAtLeast(4)

    /**
     * Medium thumbnails, about one per 120dp of width.
     */
    fun getMediumImageCount(context: Context?): Int = (screenWidthDp(context) / 120).coerceAtLeast(2)

    /**
     * The label for a work type ("illust", "manga", "ugoira"); any other type is shown as is.
     */
    fun string(context: Context, type: String?): String = when (type) {
        "illust" -> context.getString(R.string.illust)
        "manga" -> context.getString(R.string.manga)
        "ugoira" -> context.getString(R.string.ugoira)
        else -> type ?: ""
    }

    /**
     * From the file's extension; null when the extension is unknown.
     */
    fun getMimeType(context: Context, file: File): String? =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase())
}
