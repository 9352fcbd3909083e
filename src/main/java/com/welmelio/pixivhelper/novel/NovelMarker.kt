/*
 * Carries a single page number as a Parcelable; the parcel holds only that one int, written by
 * writeToParcel and read back by the Parcel constructor.
 */
package com.welmelio.pixivhelper.novel

import android.os.Parcel
import android.os.Parcelable

data class NovelMarker(var page: Int = 0) : Parcelable {
    constructor(parcel: Parcel) : this(parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(page)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<NovelMarker> {
        override fun createFromParcel(parcel: Parcel): NovelMarker = NovelMarker(parcel)
        override fun newArray(size: Int): Array<NovelMarker?> = arrayOfNulls(size)
    }
}
