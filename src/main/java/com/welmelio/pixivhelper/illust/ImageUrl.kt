/*
 * Parcelable set of image URL variants that all default to empty strings, with helpers that pick a
 * display URL and build file names from the original's extension.
 */
package com.welmelio.pixivhelper.illust

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ImageUrl(
        val px_16x16 : String = "",
        val px_50x50 : String = "",
        val px_170x170 : String = "",
        val small : String = "",
        val large : String = "",
        val medium : String = "",
        val original : String = "",
        val square_medium : String = ""
) : Parcelable {

    val mediaImageUrl : String
        get() {
            // A default-constructed value has an empty medium, so it yields original.
            return if(medium.isNotEmpty()) medium else original
    }

    fun extension() : String {
        // Keeps everything from the last dot in original, so ".../a_p0.png" gives ".png".
        return original.substring(original.lastIndexOf("."))
    }

    /**
     * With that URL, filename("p0") gives "p0.png".
     */
    fun filename(name : String) : String {
        return name + extension()
    }
}
