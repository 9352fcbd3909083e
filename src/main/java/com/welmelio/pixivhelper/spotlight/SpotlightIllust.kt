/*
 * Holds one spotlight entry's display fields and turns its links into numeric ids. It can be
 * passed between components through a Parcel, written to and read from JSON with Gson, or turned
 * into an Illust. userId and illustId share one method: take the id from a URL query parameter,
 * and otherwise use the first run of digits in the link. toIllust depends on illustId finding an
 * id.
 */
package com.welmelio.pixivhelper.spotlight

import android.os.Parcel
import android.os.Parcelable
import com.blankj.utilcode.util.StringUtils
import com.welmelio.pixivhelper.illust.Illust
import com.welmelio.pixivhelper.utils.URLParser
import com.google.gson.Gson
import java.io.UnsupportedEncodingException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

data class SpotlightIllust(
    var id: Int = 0,
    var title: String = "",
    var userImage: String = "",
    var userName: String = "",
    var imageUrl: String = "",
    var userLink: String = "",
    var illustLink: String = "",
    var is_bookmarked: Boolean = false,
    var width: Int = 0,
    var height: Int = 0
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them. Each string is asserted
     * non-null, so a null string in the parcel throws. The bookmark flag comes back from an int,
     * where any nonzero value means true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    fun toIllust(): Illust {
        val illust = Illust()
        // Throws if illustLink yields no id (null) or the digits exceed the Int range. For
        // example, a link ".../artworks/12345" with no illust_id parameter falls back to "12345",
        // which gives 12345.
        illust.id = illustId()!!.toInt()
        illust.page_count = 1
        val date = Date()
        val simpleDateFormat = SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault()
        )
        // The date is the moment of conversion, not the illustration's own date, formatted with a
        // numeric zone offset such as "+0900".
        illust.create_date = simpleDateFormat.format(date)
        illust.height = height
        illust.width = width
        return illust
    }

    fun userId(): String? {
        val parser = URLParser.fromURL(userLink)
        try {
            // A compile failure is only printed, and the parameter lookup below still runs.
            parser.compile()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        val id = parser.getParameter("id")
        if (!StringUtils.isEmpty(id)) return id
        // No query parameter: take the first number in the link
        val pattern = Pattern.compile("[0-9]+")
        val matcher = pattern.matcher(userLink)
        return if (matcher.find()) {
            matcher.group()
        } else {
            null
        }
    }

    fun illustId(): String? {
        val parser = URLParser.fromURL(illustLink)
        try {
            parser.compile()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        // Works the same way as userId, but reads the "illust_id" parameter from illustLink.
        val id = parser.getParameter("illust_id")
        if (!StringUtils.isEmpty(id)) return id
        // No query parameter: take the first number in the link
        val pattern = Pattern.compile("[0-9]+")
        val matcher = pattern.matcher(illustLink)
        return if (matcher.find()) {
            matcher.group()
        } else {
            null
        }
    }

    fun jsonValue(): String {
        return Gson().toJson(this)
    }

    /**
     * The write order must stay in step with the Parcel constructor, because any reordering makes
     * fields read back swapped.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(userImage)
        parcel.writeString(userName)
        parcel.writeString(imageUrl)
        parcel.writeString(userLink)
        parcel.writeString(illustLink)
        parcel.writeInt(if (is_bookmarked) 1 else 0)
        parcel.writeInt(width)
        parcel.writeInt(height)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SpotlightIllust> {
            override fun createFromParcel(parcel: Parcel): SpotlightIllust {
                return SpotlightIllust(parcel)
            }

            override fun newArray(size: Int): Array<SpotlightIllust?> {
                return arrayOfNulls(size)
            }
        }

        fun fromJson(jsonValue: String?): SpotlightIllust {
            return Gson().fromJson(jsonValue, SpotlightIllust::class.java)
        }
    }
}
