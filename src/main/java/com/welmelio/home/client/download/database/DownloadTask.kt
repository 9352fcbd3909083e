/*
 * Represents one image download as a Room entity that can also be passed between Android
 * components as a Parcelable. The secondary constructor fills it from an Illust and a chosen image
 * url, picks thumbnails and fixes the local target path up front. Progress, speed, byte counts and
 * state are plain mutable fields updated as the download runs. writeToParcel and CREATOR must keep
 * the same field order. The companion decides where files land, falling back to app cache
 * directories when the shared album directory cannot be written.
 */
package com.welmelio.home.client.download.database

import android.net.Uri
import android.os.Environment
import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.welmelio.home.PixivHelperApplication
import com.welmelio.home.helper.AlbumHelper
import com.welmelio.pixivhelper.illust.Illust
import java.io.File

/**
 * Every primary-constructor parameter has a default, so Kotlin also generates a no-argument
 * constructor, which the secondary constructor delegates to before overwriting fields.
 */
@Entity
data class DownloadTask(
    @PrimaryKey
    var id: Long = 0L,
    var illustValue: String = "",
    var illustId: Int = 0, var medium: String = "",
    var small: String = "",
    var title: String = "",
    var pageCount: Int = 0,
    var url: String = "",
    var progress: Float = 0F,
    var velocity: Float = 0F,
    var remainTime: Float = 0F,
    var downloadedBytes: Long = 0L,
    var totalLength: Long = 0L,
    var downloadTime: Long = 0L,
    var message: String = "",
    var state: Int = DOWNLOAD_STATE_NORMAL,
    var localIdentifier: String = "",
    var filePath: String = "",
) : Parcelable {
    /**
     * Ignore keeps Room from using this constructor when it builds rows.
     */
    @Ignore
    constructor(url: String, illust: Illust) : this() {
        this.url = url
        // The primary key is the creation time in milliseconds.
        this.id = System.currentTimeMillis()
        this.illustValue = illust.jsonValue()
        this.illustId = illust.id
        // For multi-page illusts the thumbnails come from the page whose original or large url
        // equals the given url; if no page matches, medium and small stay empty strings.
        if (illust.page_count > 1) {
            // Take the thumbnails of the first page whose original or large image is this url
            for (it in illust.meta_pages) {
                if (it.image_urls.original == url || it.image_urls.large == url) {
                    this.medium = it.image_urls.medium
                    this.small = it.image_urls.small
                    break
                }
            }
        } else {
            this.medium = illust.image_urls.medium
            this.small = illust.image_urls.small
        }
        this.title = illust.title
        this.pageCount = illust.page_count
        // filePath is fixed at construction time, and computing it may create the album directory
        // or switch to a cache directory as a side effect.
        this.filePath = this.downloadCacheFilename().absolutePath
    }

    fun downloadCacheFilename(): File {
        return downloadCacheFilename(this.url)
    }

    /**
     * Returns the last path segment of the url, so a url ending in /img/123_p0.png gives
     * 123_p0.png; Uri yields null when there is no path.
     */
    fun filename(): String? = Uri.parse(url).lastPathSegment

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in declaration order, and createFromParcel reads them back by position,
     * so adding or reordering a field means changing both places in step.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(illustValue)
        out.writeInt(illustId)
        out.writeString(medium)
        out.writeString(small)
        out.writeString(title)
        out.writeInt(pageCount)
        out.writeString(url)
        out.writeFloat(progress)
        out.writeFloat(velocity)
        out.writeFloat(remainTime)
        out.writeLong(downloadedBytes)
        out.writeLong(totalLength)
        out.writeLong(downloadTime)
        out.writeString(message)
        out.writeInt(state)
        out.writeString(localIdentifier)
        out.writeString(filePath)
    }

    companion object {
        /**
         * State codes for a task; 5 is the same number DownloadTaskManager treats as finished, and
         * lower values count as unfinished there.
         */
        const val DOWNLOAD_STATE_UNINITIALIZED = 0
        const val DOWNLOAD_STATE_NORMAL = 1
        const val DOWNLOAD_STATE_WAITING = 2
        const val DOWNLOAD_STATE_DOWNLOADING = 3
        const val DOWNLOAD_STATE_PAUSE = 4
        const val DOWNLOAD_STATE_DOWNLOADED = 5

        @JvmField
        val CREATOR = object : Parcelable.Creator<DownloadTask> {
            override fun createFromParcel(parcel: Parcel): DownloadTask {
                return DownloadTask(
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<DownloadTask?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Tries the album directory under external storage, creating it if missing; if it still
         * cannot be written, uses the app's external cache dir, or its internal cache dir when
         * external is unavailable.
         */
        fun downloadRootFile(): File {
            var downloadRootDir =
                File(Environment.getExternalStorageDirectory().absolutePath + File.separator + AlbumHelper.ALBUM_ROOT_DIR)
            if (!downloadRootDir.exists()) {
                downloadRootDir.mkdirs()
            }
            if (!downloadRootDir.canWrite()) {
                downloadRootDir = PixivHelperApplication.getInstance().externalCacheDir
                    ?: PixivHelperApplication.getInstance().cacheDir
            }
            return downloadRootDir
        }

        /**
         * Each call goes through downloadRootFile again, so the directory check and possible
         * mkdirs run every time a path is built.
         */
        fun downloadCacheFilename(downloadUrl: String): File {
            val filename = Uri.parse(downloadUrl).lastPathSegment
            return File(downloadRootFile(), filename)
        }
    }
}
