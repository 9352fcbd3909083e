/*
 * Bundles a result's two url strings with its list of items so the whole tree can be passed
 * through an Android Parcel. writeToParcel writes the two strings, then the item count, then hands
 * each item to SearchResultItem.writeToParcel. Creator reads everything back in that same order
 * and uses the count to rebuild the items through SearchResultItem.CREATOR.
 */
package com.welmelio.home.helper

import android.os.Parcel
import android.os.Parcelable

data class SearchResult(
    var colorUrl: String = "",
    var featureUrl: String = "",
    var items: ArrayList<SearchResultItem> = ArrayList()
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(colorUrl)
        dest.writeString(featureUrl)
        // The count has to come before the items because createFromParcel needs it to know how
        // many items to read. For example, two items are written as 2 followed by two item blocks.
        dest.writeInt(items.size)
        items.forEach {
            it.writeToParcel(dest, flags)
        }
    }

    class Creator : Parcelable.Creator<SearchResult> {
        override fun createFromParcel(parcel: Parcel): SearchResult {
            val colorUrl = parcel.readString()!!
            val featureUrl = parcel.readString()!!
            val size = parcel.readInt()
            val items = ArrayList<SearchResultItem>(size)
            repeat(size) {
                items.add(SearchResultItem.CREATOR.createFromParcel(parcel))
            }
            return SearchResult(colorUrl, featureUrl, items)
        }

        override fun newArray(size: Int): Array<SearchResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchResult> = Creator()
    }
}
