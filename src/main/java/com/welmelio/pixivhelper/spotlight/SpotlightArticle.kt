/*
 * Holds one page of spotlight entries together with next_url, the address of the following page.
 * The Parcel layout is a count, then each entry in Spotlight's own layout, then next_url. Creator
 * reads back in that same order.
 */
package com.welmelio.pixivhelper.spotlight

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

class SpotlightArticle(
    var spotlight_articles: ArrayList<Spotlight> = ArrayList<Spotlight>(),
    var next_url: String? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count comes first so the reader knows how many Spotlight records to consume before
        // it reaches next_url.
        dest.writeInt(spotlight_articles.size)
        spotlight_articles.forEach {
            it.writeToParcel(dest, flags)
        }
        dest.writeString(next_url)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<SpotlightArticle> {
        override fun createFromParcel(parcel: Parcel): SpotlightArticle {
            val size = parcel.readInt()
            // The list is presized to the count; with a count of zero the loop does nothing and
            // next_url is read next.
            val spotlightArticles = ArrayList<Spotlight>(size)
            repeat(size) {
                spotlightArticles.add(Spotlight.CREATOR.createFromParcel(parcel))
            }
            // readString may return null here, which matches next_url being nullable when there is
            // no next page.
            val nextUrl = parcel.readString()
            return SpotlightArticle(spotlightArticles, nextUrl)
        }

        override fun newArray(size: Int): Array<SpotlightArticle?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpotlightArticle> = Creator()
    }
}
