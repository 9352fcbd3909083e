/*
 * Holds one page of novels and the URL of the next page, with Gson mapping next_url, and writes
 * both to an Android Parcel so the page can be passed between components.
 */
package com.welmelio.pixivhelper.novel

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class NovelList(
    var novels: MutableList<Novel> = mutableListOf(),
    @SerializedName("next_url")
    var nextUrl: String? = null,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        mutableListOf<Novel>().apply {
            // Reads the count that writeToParcel writes first, then that many Novel entries in the
            // same order; a count of 0 gives an empty list.
            val count = parcel.readInt()
            for (i in 0 until count) {
                add(Novel.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(novels.size)
        novels.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(nextUrl)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<NovelList> {
        override fun createFromParcel(parcel: Parcel): NovelList = NovelList(parcel)
        override fun newArray(size: Int): Array<NovelList?> = arrayOfNulls(size)
    }
}
