/*
 * Gson model of a series owner, mapping snake_case keys such as profile_image_urls onto camelCase
 * properties.
 */
package com.welmelio.pixivhelper.novel

import com.google.gson.annotations.SerializedName

data class NovelWatchListUser (
    @SerializedName("id") val id : Long,
    @SerializedName("name") val name : String,
    @SerializedName("account") val account : String,
    @SerializedName("profile_image_urls") val profileImageUrls : NovelWatchListProfileImageUrls
)
