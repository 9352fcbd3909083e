/*
 * Gson model of one watch-list series entry, including the user it belongs to, read from
 * snake_case JSON keys. Only maskText and lastPublishedContentDatetime are declared nullable.
 */
package com.welmelio.pixivhelper.novel

import com.google.gson.annotations.SerializedName

data class NovelWatchListSeries(
    @SerializedName("id") val id: Long,
    @SerializedName("title") val title: String,
    @SerializedName("url") val url: String,
    @SerializedName("mask_text") val maskText: String?,
    @SerializedName("published_content_count") val publishedContentCount: Int,
    @SerializedName("last_published_content_datetime") val lastPublishedContentDatetime: String?,
    @SerializedName("latest_content_id") val latestContentId: Long,
    @SerializedName("user") val user: NovelWatchListUser
)
