/*
 * Describes a trending tag with an optional translation and an optional Illust, used as a list
 * section entry whose header flag marks header rows. It is parcelled in field order, and a
 * presence marker comes before the illust.
 */
package com.welmelio.pixivhelper.trendingtag

import android.os.Parcel
import android.os.Parcelable
import com.welmelio.pixivhelper.illust.Illust
import com.chad.library.adapter.base.entity.SectionEntity
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TrendingTag(
    var tag: String = "",
    @SerializedName("translated_name")
    var translatedName: String? = null,
    var illust: Illust? = null,
    override val isHeader: Boolean = false
) : Serializable, Parcelable, SectionEntity {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt().run { if (this == 0) null else Illust.CREATOR.createFromParcel(parcel) },
        parcel.readInt() != 0
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tag)
        parcel.writeString(translatedName)
        // A local copy lets the null check smart-cast the mutable property.
        val illust = illust
        if (illust == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            illust.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (isHeader) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TrendingTag> {
            override fun createFromParcel(parcel: Parcel): TrendingTag {
                return TrendingTag(parcel)
            }

            override fun newArray(size: Int): Array<TrendingTag?> {
                return arrayOfNulls(size)
            }
        }
    }
}
