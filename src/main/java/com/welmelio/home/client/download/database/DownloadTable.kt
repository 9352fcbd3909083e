/*
 * Room row in download_tasks describing one image download. It holds the illust as JSON, its
 * preview URLs, progress figures, an integer state and the save location. The secondary
 * constructor fills a row from an illust and the URL being fetched. The companion supplies the
 * state codes and the cache file path. Instance methods resolve where the result lives, either as
 * a plain File or as a document Uri. Parcelize lets a row travel in Bundles and Intents.
 */
package com.welmelio.home.client.download.database

import android.net.Uri
import android.os.Parcelable
import android.provider.DocumentsContract
import androidx.core.net.toUri
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.welmelio.home.client.download.core.DownloadManager
import com.welmelio.home.client.download.ui.DownloadSettings
import com.welmelio.pixivhelper.illust.Illust
import kotlinx.parcelize.Parcelize
import java.io.File

@Parcelize
@Entity(tableName = "download_tasks")
data class DownloadTable(
    /** Primary key */
    @PrimaryKey @ColumnInfo(name = "id") var id: Long = 0L,

    /** Json */
    @ColumnInfo(name = "illust_value") var illustValue: String = "",

    @ColumnInfo(name = "illust_id") var illustId: Int = 0,

    /** Medium image URL */
    @ColumnInfo(name = "medium") var medium: String = "",

    @ColumnInfo(name = "type") var type: String = "",

    /** Small image URL */
    @ColumnInfo(name = "small") var small: String = "",

    @ColumnInfo(name = "title") var title: String = "",

    @ColumnInfo(name = "numberOfIlusts") var pageCount: Int = 0,

    //当前下载的URL
    @ColumnInfo(name = "url") var url: String = "",

    @ColumnInfo(name = "progress") var progress: Float = 0f,

    @ColumnInfo(name = "velocity") var velocity: Float = 0f,

    /** 剩余时间 */
    @ColumnInfo(name = "remainTime") var remainTime: Float = 0f,

    @ColumnInfo(name = "downloadedBytes") var downloadedBytes: Long = 0L,

    @ColumnInfo(name = "totalLength") var totalLength: Long = 0L,

    @ColumnInfo(name = "downloadTime") var downloadTime: Long = 0L,

    @ColumnInfo(name = "message") var message: String = "",

    //下载状态
    @ColumnInfo(name = "state") var state: Int = DOWNLOAD_STATE_NORMAL,

    @ColumnInfo(name = "localIdentifier") var localIdentifier: String = "",

    @ColumnInfo(name = "filePath") var filePath: String = "",

    @ColumnInfo(name = "fileName") var fileName: String = "",
) : Parcelable {

    /**
     * These are the codes kept in the state column, numbered like DownloadState; for example, both
     * DOWNLOAD_STATE_PAUSE and DownloadState.Pause are 4.
     */
    companion object {
        const val DOWNLOAD_STATE_UNINITIALIZED = 0  //未初始化

        const val DOWNLOAD_STATE_NORMAL = 1  //未开始

        const val DOWNLOAD_STATE_WAITING = 2  //队列中

        const val DOWNLOAD_STATE_DOWNLOADING = 3 //下载中

        const val DOWNLOAD_STATE_PAUSE = 4 //暂停

        const val DOWNLOAD_STATE_DOWNLOADED = 5  //完成

        private fun downloadRootFile() = DownloadManager.downloadRootFile()

        /**
         * The cache file is named by the URL's last path segment under the download root, so
         * ".../img/123_p0.png" maps to "<root>/123_p0.png".
         */
        fun downloadCacheFilename(downloadUrl: String): File {
            val filename = downloadUrl.toUri().lastPathSegment
            return File(downloadRootFile(), filename)
        }
    }

    /**
     * @param fileName 下载后保存的文件名
     */
    constructor(
        url: String,
        illust: Illust,
        filePath: String? = null,
        fileName: String? = null
    ) : this() {
        // id stays 0: the store numbers the row (autoincrement), and callers read it back by url.
        this.url = url
        type = illust.type
        illustValue = illust.jsonValue()
        illustId = illust.id
        // For multi-page works, the previews come from the page whose original or large URL equals
        // url. If no page matches, medium and small stay "".
        if (illust.page_count > 1) {
            for (page in illust.meta_pages) {
                if (page.image_urls.original == url || page.image_urls.large == url) {
                    medium = page.image_urls.medium
                    small = page.image_urls.small
                    break
                }
            }
        } else {
            medium = illust.image_urls.medium
            small = illust.image_urls.small
        }
        title = illust.title
        pageCount = illust.page_count
        // A null argument falls back to the download root directory and the illust's own
        // filename().
        if (filePath == null) {
            this.filePath = downloadRootFile().absolutePath
        } else {
            this.filePath = filePath
        }

        if (fileName == null) {
            this.fileName = illust.filename()
        } else {
            this.fileName = fileName
        }
    }

    private fun downloadCacheFilename() = downloadCacheFilename(url)

    fun savedFile(): File = File(filePath, fileName)

    /**
     * Builds a document Uri inside the tree chosen in DownloadSettings.downloadPath, with document
     * id "<treeId>/<fileName>". filePath is ignored here, and downloadPath must be a tree Uri.
     */
    fun savedFileUri(): Uri {
        val treeUri = DownloadSettings.downloadPath.toUri()
        val documentTreeId = DocumentsContract.getTreeDocumentId(treeUri)
        return DocumentsContract.buildDocumentUriUsingTree(treeUri, "$documentTreeId/$fileName")
    }

    /**
     * Returns the URL's last path segment, or null when the URL has no path.
     */
    fun filename() = url.toUri().lastPathSegment
}
