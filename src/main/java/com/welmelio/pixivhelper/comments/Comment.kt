/*
 * Holds one comment, mapped from JSON by Gson and passable between Android components as a
 * Parcelable. It turns each "(slug)" token in the text into an inline image span with
 * Emoji.getEmojiWithSlug, and reformats the ISO-style date string for display. richComment and the
 * static changeComment scan the same way. richComment catches errors while building a span, while
 * changeComment lets the declared IOException propagate.
 */
package com.welmelio.pixivhelper.comments

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcelable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import com.welmelio.pixivhelper.user.User
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import java.io.IOException
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

@Parcelize
data class Comment(
        var id: Int = 0,
        var comment: String = "",
        var date: String = "",
        var user: User = User(),
        @SerializedName("has_replies")
        var hasReplies: Boolean = false
) : Parcelable {

    fun richComment(context:Context): SpannableString {
        val spannableString = SpannableString(comment)
        // \w+ allows only letters, digits and underscore, so "(a b)" is not matched. In "hi
        // (smile)!" the match covers indexes 3 to 10 and the slug is "smile".
        val pattern = Pattern.compile("\\((\\w+)\\)")
        val matcher = pattern.matcher(comment)
        while (matcher.find()) {
            val tag = matcher.group(1)
            tag?.run {
                val start = matcher.start()
                val end = matcher.end()
                val emoji = Emoji.getEmojiWithSlug(context, tag)
                // Slugs with no emoji leave their text unchanged.
                emoji?.run {
                    try {
                        spannableString.setSpan(ImageSpan(medium(context)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        return spannableString
    }

    @SuppressLint("ParsePosition")
    private fun createDate(): Date? {
        val parsePosition = ParsePosition(0)
        val iso8601 = "yyyy-MM-dd'T'HH:mm:ssZ"
        val simpleDateFormat = SimpleDateFormat(iso8601, Locale.getDefault())
        // With a ParsePosition, a failed parse returns null instead of throwing. For example,
        // "2020-01-02T03:04:05+0900" parses, but a string without a numeric offset does not.
        return simpleDateFormat.parse(date, parsePosition)
    }

    fun createDateFormat(): String {
        // When parsing fails, the raw date string is shown as is.
        val date = createDate() ?: return this.date
        val format = "yyyy-MM-dd HH:mm:ss"
        val simpleDateFormat = SimpleDateFormat(format, Locale.getDefault())
        // Output uses the device default time zone and locale, so "2020-01-02T03:04:05+0000" on a
        // UTC device gives "2020-01-02 03:04:05".
        return simpleDateFormat.format(date)
    }

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun changeComment(context:Context, comment: String): SpannableString {
            val spannableString = SpannableString(comment)
            val pattern = Pattern.compile("\\((\\w+)\\)")
            val matcher = pattern.matcher(comment)
            while (matcher.find()) {
                val tag = matcher.group(1)
                tag?.run {
                    val start = matcher.start()
                    val end = matcher.end()
                    val emoji = Emoji.getEmojiWithSlug(context, this)
                    // A null emoji or null medium image skips this tag.
                    emoji?.medium(context)?.run {
                        spannableString.setSpan(ImageSpan(this), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }

                }
            }
            return spannableString
        }
    }
}
