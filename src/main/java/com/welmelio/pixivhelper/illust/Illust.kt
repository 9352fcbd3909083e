/*
 * Holds one artwork record whose fields mirror JSON keys, read with Gson through fromJson and
 * written back through jsonValue. The caption is URL-encoded on the way out and decoded on the way
 * in, so a round trip gives back the same text. Its URL and filename helpers pick per-page data
 * when page_count is above 1 and single-page data otherwise. writeToParcel and Creator move the
 * same fields through a Parcel, and the two must keep one field order.
 */
package com.welmelio.pixivhelper.illust

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import android.util.Size
import com.welmelio.pixivhelper.user.User
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import kotlinx.parcelize.parcelableCreator
import java.io.File
import java.net.URLDecoder
import java.net.URLEncoder
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Creator builds an instance by passing constructor arguments in position order, so reordering
 * these parameters also means reordering writeToParcel and Creator.
 */
@SuppressLint("ParcelCreator")
data class Illust(
    var caption: String = "",
    var create_date: String = "",
    var height: Int = 0,
    var id: Int = 0,
    var image_urls: ImageUrl = ImageUrl(),
    var is_bookmarked: Boolean = false,
    var is_muted: Boolean = false,
    var meta_pages: ArrayList<MetaPages> = arrayListOf(),
    var meta_single_page: MetaSinglePage = MetaSinglePage(),
    var page_count: Int = 0,
    var restrict: Int = 0,
    var sanity_level: Int = 0,
    var tags: ArrayList<Tags> = arrayListOf(),
    var title: String = "",
    var tools: ArrayList<String> = arrayListOf(),
    var total_bookmarks: Int = 0,
    var total_comments: Int = 0,
    var total_view: Int = 0,
    var type: String = "",
    var user: User = User(),
    var visible: Boolean = false,
    var width: Int = 0,
    var x_restrict: Int = 0,
    var illust_book_style: Int = 0,
    var illust_ai_type: Int = 0,
    override val itemType: Int = 0
) : Parcelable, MultiItemEntity {

    companion object {
        const val GalleryTypeNormal = 0
        const val GalleryTypeAdvertiseImage = 1
        const val GalleryTypeAdvertiseMedia = 2
        const val GalleryTypeAdvertiseExpress = 3

        @JvmField
        val CREATOR: Parcelable.Creator<Illust> = Creator()

        fun fromJson(jsonValue: String): Illust {
            val illust = Gson().fromJson(jsonValue, Illust::class.java)
            // This undoes the URLEncoder.encode step in jsonValue, so text saved by jsonValue
            // comes back unchanged.
            illust.caption = URLDecoder.decode(illust.caption, "utf-8")
            return illust
        }
    }

    val originalImageUrl: String
        get() {
            // Both checks are needed: page_count alone could be above 1 while meta_pages is empty,
            // and first() would then throw.
            return if (page_count > 1 && meta_pages.isNotEmpty()) {
                meta_pages.first().image_urls.original
            } else {
                meta_single_page.original_image_url
            }
        }
    /**
     * Picks the same source as originalImageUrl, the first page or the main image_urls, but
     * returns its square_medium variant.
     */
    val thumbImageUrl: String
        get() {
            return if (page_count > 1 && meta_pages.isNotEmpty()) {
                meta_pages.first().image_urls
            } else {
                image_urls
            }.square_medium
        }

    /**
     * Same source choice as thumbImageUrl, returning the large variant.
     */
    val largeImageUrl: String
        get() {
            return if (page_count > 1 && meta_pages.isNotEmpty()) {
                meta_pages.first().image_urls
            } else {
                image_urls
            }.large
        }

    // Very tall images use the large variant instead of the medium one
    val mediaImageUrl: String
        get() {
            // Integer division truncates, so 100x350 gives 3 and keeps the medium URL, while
            // 100x400 gives 4 and switches to large; the width check avoids dividing by zero.
            return if(width != 0 && (height/width) > 3) image_urls.large else image_urls.mediaImageUrl
        }

    fun imageSize(): Size {
        return Size(this.width, this.height)
    }

    /**
     * index must be a valid position in meta_pages or this throws; for id 123 and index 2 the name
     * starts with "123-2".
     */
    fun filename(index: Int): String {
        return "${id}-${index}${meta_pages[index].image_urls.extension()}"
    }

    fun filename(): String {
        return "${id}${meta_single_page.extension()}"
    }

    /**
     * Only page_count == 1 maps to a single file; any other count, including 0, maps to a
     * directory named after the id.
     */
    fun imageFileOrDirectory(container: File): File {
        return if (page_count == 1) {
            File(container, filename())
        } else {
            File(container, id.toString())
        }
    }

    fun createDate(): Date? {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())
        // The ParsePosition overload returns null when parsing fails rather than throwing
        // ParseException.
        return simpleDateFormat.parse(this.create_date, ParsePosition(0))
    }

    fun createDateFormat(): String {
        // If the stored string cannot be parsed, the raw create_date is returned unchanged.
        val date = this.createDate() ?: return this.create_date
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date)
    }

    fun illustType(): IllustType? {
        return IllustType.from(type)
    }

    // The caption is stored URL-encoded before serializing; fromJson decodes it again
    fun jsonValue(): String {
        // copy changes only the serialized instance, so this object's caption stays decoded.
        return Gson().toJson(copy(caption = URLEncoder.encode(this.caption, "utf-8")))
    }

    fun pageCount(): String {
        return this.page_count.toString()
    }

    fun bookmarkCount(): String {
        return this.total_bookmarks.toString()
    }

    fun commentsCount(): String {
        return this.total_comments.toString()
    }

    fun viewCount(): String {
        return this.total_view.toString()
    }

    /**
     * For multi-page works any page's original URL counts as a match; if page_count is above 1 but
     * meta_pages is empty, the result is false.
     */
    fun contain(imageUrl: String): Boolean {
        if (this.page_count > 1) {
            val imageUrls = this.meta_pages.map { it.image_urls.original }
            if (imageUrls.contains(imageUrl)) {
                return true
            }
        } else {
            if (imageUrl == this.originalImageUrl) {
                return true
            }
        }

        return false
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Booleans are written as 1/0 ints, and each list is preceded by its size so Creator knows how
     * many entries to read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(caption)
        dest.writeString(create_date)
        dest.writeInt(height)
        dest.writeInt(id)
        image_urls.writeToParcel(dest, flags)
        dest.writeInt(if (is_bookmarked) 1 else 0)
        dest.writeInt(if (is_muted) 1 else 0)
        dest.writeInt(meta_pages.size)
        meta_pages.forEach { it.writeToParcel(dest, flags) }
        meta_single_page.writeToParcel(dest, flags)
        dest.writeInt(page_count)
        dest.writeInt(restrict)
        dest.writeInt(sanity_level)
        dest.writeInt(tags.size)
        tags.forEach { it.writeToParcel(dest, flags) }
        dest.writeString(title)
        dest.writeStringList(tools)
        dest.writeInt(total_bookmarks)
        dest.writeInt(total_comments)
        dest.writeInt(total_view)
        dest.writeString(type)
        user.writeToParcel(dest, flags)
        dest.writeInt(if (visible) 1 else 0)
        dest.writeInt(width)
        dest.writeInt(x_restrict)
        dest.writeInt(illust_book_style)
        dest.writeInt(illust_ai_type)
        dest.writeInt(itemType)
    }

    class Creator : Parcelable.Creator<Illust> {
        override fun createFromParcel(parcel: Parcel): Illust {
            // Each read must match the write order in writeToParcel exactly, or later fields will
            // be read from the wrong bytes.
            return Illust(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcelableCreator<ImageUrl>().createFromParcel(parcel),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                arrayListOf<MetaPages>().apply {
                    // The count written before the list sets how many MetaPages entries are read
                    // here.
                    repeat(parcel.readInt()) {
                        add(parcelableCreator<MetaPages>().createFromParcel(parcel))
                    }
                },
                parcelableCreator<MetaSinglePage>().createFromParcel(parcel),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                arrayListOf<Tags>().apply {
                    // Tags are restored the same way, with the count read first and then that many
                    // entries.
                    repeat(parcel.readInt()) {
                        add(parcelableCreator<Tags>().createFromParcel(parcel))
                    }
                },
                parcel.readString()!!,
                parcel.createStringArrayList()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                User.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
            )
        }

        /**
         * Returns an empty array of the requested size.
         */
        override fun newArray(size: Int): Array<Illust?> {
            return arrayOfNulls(size)
        }
    }
}
