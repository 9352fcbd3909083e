/*
 * A contract for searching by an image given as a file URI, with failures reported to an optional
 * listener.
 */
package com.welmelio.home.helper

import android.content.Context
import android.net.Uri

/**
 * 负责以图识图
 */
interface ImageSearchHelper {
    var listener: OnImageSearchListener?

    fun startSearch(context: Context,fileUri: Uri)
    interface OnImageSearchListener {
        fun onSearchFailed(exception: Throwable)
    }
}
