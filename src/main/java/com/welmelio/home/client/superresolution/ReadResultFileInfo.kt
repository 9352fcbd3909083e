/*
 * Gathers a result image's byte length and header dimensions into a ResultFileInfo, logging any
 * exception and returning length -1 with zero size.
 */
package com.welmelio.home.client.superresolution

import android.graphics.BitmapFactory
import android.util.Log

import java.io.File

internal suspend fun readResultFileInfo(path: String): ResultFileInfo =
    try {
        val file = File(path)
        // This is a bounds-only decode: decodeFile fills outWidth and outHeight but allocates no
        // bitmap.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        ResultFileInfo(
            length = file.length(),
            width = options.outWidth,
            height = options.outHeight
        )
    } catch (e: Exception) {
        // Log the failure and fall back to the "unknown" sentinel for the UI.
        Log.w("SuperResolutionScreen", "Failed to read result file info", e)
        ResultFileInfo(length = -1L, width = 0, height = 0)
    }
