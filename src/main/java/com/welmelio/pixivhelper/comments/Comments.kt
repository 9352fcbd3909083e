/*
 * Holds one page of comments; nextUrl, from next_url, stays null when the JSON omits it.
 */
package com.welmelio.pixivhelper.comments

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Comments(
        var comments: ArrayList<Comment> = ArrayList(),
        @SerializedName("next_url")
        var nextUrl: String? = null
) : Parcelable
