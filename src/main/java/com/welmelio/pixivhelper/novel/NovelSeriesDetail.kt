/*
 * Describes a novel series as Gson maps it from snake_case JSON keys, including its author, counts
 * and status flags.
 */
package com.welmelio.pixivhelper.novel

import com.welmelio.pixivhelper.user.User
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor, which Gson can
 * use, and fields missing from the JSON keep these defaults.
 */
data class NovelSeriesDetail(
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("title")
    val title: String = "",
    @SerializedName("caption")
    val caption: String = "",
    @SerializedName("is_original")
    val isOriginal: Boolean = false,
    @SerializedName("is_concluded")
    val isConcluded: Boolean = false,
    @SerializedName("content_count")
    val contentCount: Int = 0,
    @SerializedName("total_character_count")
    val totalCharacterCount: Int = 0,
    @SerializedName("user")
    val user: User = User(),
    @SerializedName("display_text")
    val displayText: String = "",
    @SerializedName("novel_ai_type")
    val novelAiType: Int = 0,
    @SerializedName("watchlist_added")
    val watchlistAdded: Boolean = false
)
