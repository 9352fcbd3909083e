/*
 * Holds image URL strings by size; @SerializedName binds digit-led JSON keys such as 240mw to
 * legal Kotlin names.
 */
package com.welmelio.home.client.novel.model

import com.google.gson.annotations.SerializedName

data class ImageUrls(
    @SerializedName("240mw")
    val size240mw: String,
    @SerializedName("480mw")
    val size480mw: String,
    @SerializedName("1200x1200")
    val size1200x1200: String,
    @SerializedName("128x128")
    val size128x128: String,
    val original: String
)
