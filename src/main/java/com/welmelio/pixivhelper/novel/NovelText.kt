/*
 * Holds a novel's marker, its body text and optional previous and next series entries, and moves
 * them across Android Parcels. writeToParcel writes the marker, then the text, then each neighbour
 * behind a flag, and createFromParcel reads in that same order, so the two must change together.
 */
package com.welmelio.pixivhelper.novel

import android.os.Parcel
import android.os.Parcelable

class NovelText(
    var novel_marker: NovelMarker = NovelMarker(),
    var novel_text: String = "",
    var series_prev: Novel? = null,
    var series_next: Novel? = null
): Parcelable {
    companion object CREATOR : Parcelable.Creator<NovelText> {
        override fun createFromParcel(parcel: Parcel): NovelText {
            // Kotlin evaluates arguments left to right, so the reads follow the write order; a
            // null text string throws here.
            return NovelText(
                NovelMarker.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                if (parcel.readInt() != 0) Novel.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) Novel.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<NovelText?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        novel_marker.writeToParcel(parcel, flags)
        parcel.writeString(novel_text)
        // A leading 0/1 flag marks whether each optional series neighbour follows
        val prev = series_prev
        if (prev == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            prev.writeToParcel(parcel, flags)
        }
        val next = series_next
        if (next == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            next.writeToParcel(parcel, flags)
        }
    }
}
