/*
 * One Gson-parsed page of watch-list series, plus a nullable nextUrl pointing onward.
 */
package com.welmelio.pixivhelper.novel

import com.google.gson.annotations.SerializedName

data class NovelWatchListSeriesResponse(
    @SerializedName("series") var series: List<NovelWatchListSeries>,
    @SerializedName("next_url") val nextUrl: String?
)
