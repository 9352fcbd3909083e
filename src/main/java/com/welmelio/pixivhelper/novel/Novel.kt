/*
 * Defines the novel model that Gson fills from API JSON through the SerializedName keys, and
 * absent keys keep the constructor defaults. It implements Parcelable by hand, which lets it be
 * put into Bundles and Intents. writeToParcel flattens the fields in declaration order, and
 * CREATOR.createFromParcel reads them back in that exact order and passes them positionally to the
 * constructor. Nested ImageUrl, Tags, User and Series values are written inline through their own
 * writeToParcel. The writer and the reader must therefore be changed together whenever a field is
 * added, removed or reordered.
 */
package com.welmelio.pixivhelper.novel

import android.os.Parcel
import android.os.Parcelable
import com.welmelio.pixivhelper.illust.ImageUrl
import com.welmelio.pixivhelper.illust.Series
import com.welmelio.pixivhelper.illust.Tags
import com.welmelio.pixivhelper.user.User
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class Novel(
    @SerializedName("id")
    val id: Long = 0L,
    @SerializedName("title")
    val title: String = "",
    @SerializedName("caption")
    val caption: String = "",
    @SerializedName("restrict")
    val restrict: Int = 0,
    @SerializedName("x_restrict")
    val xRestrict: Int = 0,
    @SerializedName("is_original")
    val isOriginal: Boolean = false,
    @SerializedName("image_urls")
    val imageUrls: ImageUrl = ImageUrl(),
    @SerializedName("create_date")
    val createDate: String = "1970-01-01T00:00:00+00:00",
    @SerializedName("tags")
    val tags: List<Tags> = listOf(),
    @SerializedName("page_count")
    val pageCount: Int = 0,
    @SerializedName("text_length")
    val textLength: Int =0,
    @SerializedName("user")
    val user: User = User(),
    @SerializedName("series")
    val series: Series = Series(),
    @SerializedName("is_bookmarked")
    var isBookmarked: Boolean = false,
    @SerializedName("total_bookmarks")
    val totalBookmarks: Int = 0,
    @SerializedName("total_view")
    val totalView: Int = 0,
    @SerializedName("visible")
    val visible: Boolean = true,
    @SerializedName("total_comments")
    val totalComments: Int = 0,
    @SerializedName("is_muted")
    val isMuted: Boolean = false,
    @SerializedName("is_mypixiv_only")
    val isMypixivOnly: Boolean = false,
    @SerializedName("is_x_restricted")
    val isXRestricted: Boolean = false,
    @SerializedName("novel_ai_type")
    val novelAiType: Int = 0,
) : Parcelable {

    // Fields are written in constructor order. Booleans go out as 1 or 0 ints. Nested objects are
    // written inline with no null marker, so each value must be non-null, and the reader must
    // consume exactly the same sequence.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(title)
        parcel.writeString(caption)
        parcel.writeInt(restrict)
        parcel.writeInt(xRestrict)
        parcel.writeInt(if (isOriginal) 1 else 0)
        imageUrls.writeToParcel(parcel,flags)
        parcel.writeString(createDate)
        // The tag count is written first so the reader knows how many Tags records to rebuild; for
        // two tags the parcel holds 2 followed by two Tags records.
        parcel.writeInt(tags.size)
        for (i in tags)
            i.writeToParcel(parcel,flags)
        parcel.writeInt(pageCount)
        parcel.writeInt(textLength)
        user.writeToParcel(parcel,flags)
        series.writeToParcel(parcel,flags)
        parcel.writeInt(if (isBookmarked) 1 else 0)
        parcel.writeInt(totalBookmarks)
        parcel.writeInt(totalView)
        parcel.writeInt(if (visible) 1 else 0)
        parcel.writeInt(totalComments)
        parcel.writeInt(if (isMuted) 1 else 0)
        parcel.writeInt(if (isMypixivOnly) 1 else 0)
        parcel.writeInt(if (isXRestricted) 1 else 0)
        parcel.writeInt(novelAiType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Novel> {
        /**
         * The arguments are positional, so their order must also match the constructor's parameter
         * list. Each !! on a string throws if the parcel holds a null at that spot, and any
         * nonzero int decodes as true.
         */
        override fun createFromParcel(parcel: Parcel): Novel {
            // Fields are read in the same order writeToParcel writes them
            return Novel(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcelableCreator<ImageUrl>().createFromParcel(parcel),
                parcel.readString()!!,
                List(parcel.readInt()) { parcelableCreator<Tags>().createFromParcel(parcel) },
                parcel.readInt(),
                parcel.readInt(),
                User.CREATOR.createFromParcel(parcel),
                parcelableCreator<Series>().createFromParcel(parcel),
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt()
            )
        }

        /**
         * Supplies an empty typed array of the requested size for Parcel's array reads.
         */
        override fun newArray(size: Int): Array<Novel?> {
            return arrayOfNulls(size)
        }
    }
}
