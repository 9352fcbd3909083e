/*
 * Wraps the list of trending tags, read under the JSON key "trend_tags". It parcels the list as a
 * count followed by each tag in list order.
 */
package com.welmelio.pixivhelper.trendingtag

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

data class TrendingTags(
    @SerializedName("trend_tags")
    var trendTags: ArrayList<TrendingTag> = ArrayList()
) : Serializable, Parcelable {
    constructor(parcel: Parcel) : this(
        ArrayList<TrendingTag>().apply {
            // Reads the count first, then that many tags in turn. A count of zero gives an empty
            // list.
            repeat(parcel.readInt()) {
                add(TrendingTag.CREATOR.createFromParcel(parcel))
            }
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count must come before the tags, because the Parcel constructor relies on it to know
        // how many to read.
        parcel.writeInt(trendTags.size)
        trendTags.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TrendingTags> {
            override fun createFromParcel(parcel: Parcel): TrendingTags {
                return TrendingTags(parcel)
            }

            override fun newArray(size: Int): Array<TrendingTags?> {
                return arrayOfNulls(size)
            }
        }
    }
}
