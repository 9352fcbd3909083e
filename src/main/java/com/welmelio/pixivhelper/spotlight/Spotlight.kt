/*
 * Holds one spotlight article entry that can be passed between Android components as a Parcel and
 * converted to and from a JSON string with Gson. It is also a SectionEntity, so isHeader tells a
 * sectioned list adapter whether the item is a header row. writeToParcel and
 * Creator.createFromParcel must use the same field order. fetchContent and createDateFormat give
 * display text that falls back to title or to the raw publish_date.
 */
package com.welmelio.pixivhelper.spotlight

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.SectionEntity
import com.google.gson.Gson
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class Spotlight(
    var id: Int = 0,
    var title: String = "",
    var pure_title: String = "",
    var thumbnail: String = "",
    var article_url: String = "",
    var publish_date: String = "",
    var category: String = "",
    var subcategory_label: String = "",
    var medium: String = "",
    var content: String? = null,
    override val isHeader: Boolean
) : Parcelable, SectionEntity {

    /**
     * Fields are written in this fixed order, and SpotlightArticle also writes each entry inline
     * through this method. Any field added or moved here must change createFromParcel in the same
     * way. isHeader is stored as 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(title)
        dest.writeString(pure_title)
        dest.writeString(thumbnail)
        dest.writeString(article_url)
        dest.writeString(publish_date)
        dest.writeString(category)
        dest.writeString(subcategory_label)
        dest.writeString(medium)
        dest.writeString(content)
        dest.writeInt(if (isHeader) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Spotlight> {
        override fun createFromParcel(parcel: Parcel): Spotlight {
            // Arguments are read in the order they were written. The !! reads throw if a string
            // was written as null, so only content is read as nullable.
            return Spotlight(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Spotlight?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Spotlight> = Creator()

        fun fromJson(jsonValue: String?): Spotlight {
            return Gson().fromJson<Spotlight>(jsonValue, Spotlight::class.java)
        }
    }

    /**
     * Returns content only when it is non-null and non-empty; for example, content "" gives title.
     */
    fun fetchContent(): String {
        if (content != null && content!!.isNotEmpty())
            return content!!
        return title
    }

    private fun createDate(): Date? {
        val originalFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())
        // With a ParsePosition, parse returns null on text that does not match the pattern instead
        // of throwing, which createDateFormat relies on.
        return originalFormat.parse(publish_date, ParsePosition(0))
    }

    fun createDateFormat(): String {
        // Text that cannot be parsed is returned unchanged. A parsed date is shown in the default
        // time zone, without the 'T' and the offset.
        val date = createDate() ?: return publish_date
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date)
    }

    fun jsonValue(): String {
        return Gson().toJson(this)
    }
}
