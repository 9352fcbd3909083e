/*
 * Gson model for a user's profile images; only the medium size is mapped.
 */
package com.welmelio.pixivhelper.novel

import com.google.gson.annotations.SerializedName

data class NovelWatchListProfileImageUrls (
    @SerializedName("medium") val medium : String
)
