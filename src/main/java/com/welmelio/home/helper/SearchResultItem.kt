/*
 * Holds one search hit: image and page urls, author, metadata pieces, dimensions and an optional
 * illustId. The item can write itself to a Parcel and be rebuilt from one. writeToParcel and
 * Creator.createFromParcel share a fixed layout of ten strings, two ints and then the nullable
 * illustId. SearchResult nests items using this layout, so both sides must change together. Two
 * helpers fill or derive values from text without touching the Parcel path.
 */
package com.welmelio.home.helper

import android.os.Parcel
import android.os.Parcelable

data class SearchResultItem(
    var imageUrl: String = "",
    var title: String = "",
    var url: String = "",
    var userUrl: String = "",
    var authorName: String = "",
    var meta: String = "",
    var imageSize: String = "",
    var imageType: String = "",
    var imageCapability: String = "",
    var source: String = "",
    var width: Int = 0,
    var height: Int = 0,
    var illustId: String? = null
) : Parcelable {
    /**
     * Splits the argument on single spaces, not the meta field, and keeps the first three tokens.
     * For example, "800x600 jpg hd" sets imageSize "800x600", imageType "jpg" and imageCapability
     * "hd". Fewer than three tokens leaves all three fields unchanged, and any extra tokens are
     * ignored.
     */
    fun parseMetadata(metadata: String) {
        val parts = metadata.split(" ")
        if (parts.size >= 3) {
            this.imageSize = parts[0]
            this.imageType = parts[1]
            this.imageCapability = parts[2]
        }
    }

    /**
     * Only returns the value and never stores it in illustId. Examples: "a/b/123" gives "123", a
     * url ending in "/" gives "", and a url with no slash gives null.
     */
    fun parseIllustId(): String? {
        // The id is the last path segment of the url
        val lastSlashIndex = url.lastIndexOf("/")
        if (lastSlashIndex != -1) {
            return url.substring(lastSlashIndex + 1)
        }
        return null
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(imageUrl)
        dest.writeString(title)
        dest.writeString(url)
        dest.writeString(userUrl)
        dest.writeString(authorName)
        dest.writeString(meta)
        dest.writeString(imageSize)
        dest.writeString(imageType)
        dest.writeString(imageCapability)
        dest.writeString(source)
        dest.writeInt(width)
        dest.writeInt(height)
        // illustId is the only nullable field. The Creator reads it last with a plain readString,
        // so a null survives the round trip.
        dest.writeString(illustId)
    }

    class Creator : Parcelable.Creator<SearchResultItem> {
        override fun createFromParcel(parcel: Parcel): SearchResultItem {
            // The arguments are read by position, so their order must match writeToParcel exactly.
            // Swapping two reads would shift every later field.
            return SearchResultItem(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SearchResultItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchResultItem> = Creator()
    }
}
