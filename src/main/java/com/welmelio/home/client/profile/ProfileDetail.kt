/*
 * Holds one profile row: a string-resource id used as the label, and the text shown for it. It is
 * made Parcelable so it can be placed in a Bundle.
 */
package com.welmelio.home.client.profile

import android.os.Parcel
import android.os.Parcelable

data class ProfileDetail(
    var title: Int? = 0,
    var subTitle: String? = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading flag marks whether a title follows
        val title = title
        if (title == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(title)
        }
        parcel.writeString(subTitle)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProfileDetail> {
        override fun createFromParcel(parcel: Parcel): ProfileDetail {
            // Reads mirror writeToParcel: flag, optional title, then subTitle. A flag of 0 gives a
            // null title, while a default title of 0 is written with flag 1 and reads back as 0.
            return ProfileDetail(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString())
        }

        override fun newArray(size: Int): Array<ProfileDetail?> {
            return arrayOfNulls(size)
        }
    }

}
