/*
 * Holds the series detail, the first and latest novels of the series, a page of its novels and the
 * next-page URL, all mapped by Gson from one JSON response.
 */
package com.welmelio.pixivhelper.novel

import com.google.gson.annotations.SerializedName

data class NovelSeriesResponse(
    @SerializedName("novel_series_detail")
    val novelSeriesDetail: NovelSeriesDetail = NovelSeriesDetail(),
    @SerializedName("novel_series_first_novel")
    val novelSeriesFirstNovel: Novel = Novel(),
    @SerializedName("novel_series_latest_novel")
    val novelSeriesLatestNovel: Novel = Novel(),
    @SerializedName("novels")
    var novels: List<Novel> = emptyList(),
    @SerializedName("next_url")
    val nextUrl: String? = null
)
