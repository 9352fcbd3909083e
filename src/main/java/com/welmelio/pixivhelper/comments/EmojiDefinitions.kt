package com.welmelio.pixivhelper.comments

import android.content.Context
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * The emoji list of the comment API. It is kept in Emoji's preferences file, so EmojiView can read
 * it without a request.
 */
data class EmojiDefinitions(
    @SerializedName("emoji_definitions")
    var emojiDefinitions: ArrayList<Emoji> = arrayListOf()
) {

    /**
     * Stores the list, and each emoji under its id and its slug, the keys Emoji.getEmojiWith* read.
     */
    fun save(context: Context) {
        val editor = context.getSharedPreferences(Emoji.emojiKey + ".file", Context.MODE_PRIVATE).edit()
        val gson = Gson()
        editor.putString(definitionsKey, gson.toJson(this))
        for (emoji in emojiDefinitions) {
            val json = gson.toJson(emoji)
            editor.putString(Emoji.emojiKey + emoji.id, json)
            editor.putString(Emoji.emojiKey + emoji.slug, json)
        }
        editor.apply()
    }

    companion object {
        private const val definitionsKey = Emoji.emojiKey + ".definitions"

        /**
         * Returns null until requestEmojiDefinitions has stored a list.
         */
        fun fromCache(context: Context): EmojiDefinitions? {
            val json = context.getSharedPreferences(Emoji.emojiKey + ".file", Context.MODE_PRIVATE)
                .getString(definitionsKey, null) ?: return null
            return Gson().fromJson(json, EmojiDefinitions::class.java)
        }
    }
}
