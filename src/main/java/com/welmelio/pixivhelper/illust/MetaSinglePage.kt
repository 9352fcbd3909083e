/*
 * Parcelable wrapper for one original image URL, with a helper that derives its file extension.
 */
package com.welmelio.pixivhelper.illust

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MetaSinglePage(val original_image_url : String = "") : Parcelable {

    fun extension() : String {
        val index = original_image_url.lastIndexOf(".")
        // "x/a.png" gives ".png"; a URL with no dot, including the empty default, falls back to
        // ".jpg".
        return if(index != -1) { original_image_url.substring(index) } else { ".jpg" }
    }
}
