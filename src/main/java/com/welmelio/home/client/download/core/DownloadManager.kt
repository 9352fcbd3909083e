/*
 * Keeps one DownloadTask per url in memory and one DownloadTable row per download in a Room
 * database. The add methods go through queryAndDownload, which finds or inserts the row, puts a
 * task in the map and calls download. download starts the task only while fewer tasks run than the
 * limit allows. Tasks report back through the DownloadListener methods, which update rows on IO
 * coroutines and show notifications. setupContext must run before anything touches the database,
 * notifications or downloadRootFile's fallback, and every write to the map holds this object's
 * lock.
 */
package com.welmelio.home.client.download.core

import android.content.Context
import androidx.room.Room
import com.blankj.utilcode.util.FileUtils
import com.welmelio.home.client.download.database.DownloadRoomDatabase
import com.welmelio.home.client.download.database.DownloadTable
import com.welmelio.home.client.download.database.DownloadTaskDao
import com.welmelio.home.client.download.ui.DownloadSettings
import com.welmelio.home.helper.AlbumHelper
import com.welmelio.pixivhelper.PixivHelperService
import com.welmelio.pixivhelper.illust.Illust
import com.welmelio.pixivhelper.illust.UgoiraMetadata
import java.io.File
import java.util.LinkedList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

typealias EventObserves = (url: String, type: Int, progress: Float) -> Unit

class DownloadManager: DownloadListener {

    companion object {
        private lateinit var applicationContext: Context
        /**
         * Every DownloadTask builds its calls from this field, so a rebind affects only requests
         * built after it.
         */
        var client: OkHttpClient = PixivHelperService.imageDownloadClient()

        /**
         * Follows the same rule as the application start: the image client when the network proxy
         * is on, the plain one otherwise. Called after the image clients were reset.
         */
        fun rebindGlobalImageDownloadClient() {
            client = if (PixivHelperService.getInstance().isUseNetworkProxy) {
                PixivHelperService.imageDownloadClient()
            } else {
                PixivHelperService.normalImageDownloadClient()
            }
        }

        /**
         * Its showNotification flag decides whether the listener callbacks below show or cancel
         * notifications.
         */
        var option = DownloadOption()

        /**
         * Reads applicationContext, which only setupContext assigns; using this before then
         * throws, because that field is lateinit.
         */
        val notificationSender: DownloadNotificationSender by lazy {
            DownloadNotificationSender(applicationContext)
        }

        val onDownloadProgressChange = LinkedList<(progress: Long) -> Unit>()
        val onDownloadFinished = LinkedList<(filePath: String, fileName: String) -> Unit>()
        val onDownloadStop = LinkedList<(downloadBytes: Long, totalBytes: Long) -> Unit>()
        val onDownloadError = LinkedList<(error: Exception) -> Unit>()

        /**
         * Cancels the tasks that are downloading now; queued and paused tasks are kept.
         */
        fun cancel() {
            shared.cancel(*shared.downloadTasks.filterValues { it.isDownloading }.keys.toTypedArray())
        }

        fun cancelAll() {
            // Unlike cancel, this also reaches queued and paused tasks; for those,
            // DownloadTask.cancel reports onCancel at once, since no range is running.
            shared.cancel(*shared.downloadTasks.keys.toTypedArray())
        }

        /**
         * Starts every unfinished stored task again, within the download limit.
         */
        fun resume() {
            // Runs on an IO coroutine because the query suspends; rows beyond the limit get a task
            // in the map but stay unstarted.
            CoroutineScope(Dispatchers.IO).launch {
                shared.queryUnFinishedDownloadTable().forEach { shared.resume(it) }
            }
        }

        fun downloadRootFile(): File {
            // Read on every call, so a change to DownloadSettings.downloadPath applies to the next
            // download added; the mkdirs result is not used, and canWrite decides the fallback.
            var file = File(DownloadSettings.downloadPath)
            if (!file.exists() || !file.isDirectory) {
                file.mkdirs()
            }
            if (!file.canWrite()) {
                // Fall back to the app's cache directory when the configured path is not writable
                file = applicationContext.externalCacheDir ?: applicationContext.cacheDir
            }
            return file
        }

        /**
         * Created on first access; setupContext must still be called on it before any database,
         * helper or notification work.
         */
        val shared : DownloadManager by lazy {
            DownloadManager()
        }

        const val downloadDatabaseName = "download"

        const val tag = "download manager"
    }

    private lateinit var context: Context

    /**
     * Keyed by image url; since the map is private, only delete removes entries, so tasks stay
     * here after they finish, pause or cancel.
     */
    private var downloadTasks = mutableMapOf<String, DownloadTask>()

    internal val listeners = LinkedList<DownloadListener?>()

    /**
     * Used only when DownloadSettings.orderlyDownload is off; orderly mode allows one running
     * task.
     */
    var downloadLimit = 4
        set(value) {
            field = value
        }

    /**
     * Sets both the instance and companion contexts, which the lazy helper, database, dao and
     * notification sender read on first use.
     */
    fun setupContext(context: Context) {
        this.context = context
        Companion.applicationContext = context
    }

    fun register(listener: DownloadListener) {
        if (listeners.contains(listener) == false) {
            listeners.add(listener)
        }
    }
    fun removeRegister(listener: DownloadListener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    /**
     * Recounts running tasks for each url; a url without a task, or whose task already runs, does
     * nothing.
     */
    @Synchronized
    fun download(vararg urls: String) {
        for (url in urls) {
            var count = 0
            downloadTasks.onEach {
                if (it.value.isDownloading) {
                    count += 1
                }
            }
            // Stop starting further tasks once the concurrent limit is reached
            if (DownloadSettings.orderlyDownload) {
                if (count >= 1) {
                    return
                }
            } else {
                // Returning skips the remaining urls of this call. Example: limit 4 with three
                // running and download(a, b): start sets a.isDownloading at once, so b sees a
                // count of 4 and the call ends.
                if (count >= downloadLimit) {
                    return
                }
            }
            downloadTasks[url]?.start()

        }
    }
    fun pause(vararg urls: String) {
        for (url in urls) {
            downloadTasks[url]?.pause()
        }
    }
    fun pause(downloadTable: DownloadTable) {
        // Without a task in memory, resume creates one and may start it before the flag is set; if
        // the limit kept it unstarted, only isPause is set.
        val url = downloadTable.url
        if (downloadTasks.containsKey(url)) {
            downloadTasks[url]?.pause()
        } else {
            resume(downloadTable)
            downloadTasks[url]?.pause()
        }
    }

    /**
     * download may still return without starting this task when the running count is at the
     * limit.
     */
    @Synchronized
    fun resume(downloadTable: DownloadTable) {
        val url = downloadTable.url
        // The task is built from the stored row's fileName, url and filePath, with this manager as
        // its listener.
        if (downloadTasks.containsKey(url).not()) {
            downloadTasks.put(url, DownloadTask(FilePoint(downloadTable.fileName,
                url, downloadTable.filePath), downloadTable, this))
            download(url)
        } else {
            download(url)
        }
    }

    suspend fun delete(downloadTable: DownloadTable) {
        val url = downloadTable.url
        // The lock keeps this removal from interleaving with queryAndDownload or resume putting a
        // task for the same url.
        synchronized(this) {
            if (downloadTasks.containsKey(url)) {
                downloadTasks[url]?.cancel()
                downloadTasks.remove(url)
            }
        }
        // Called after the lock is released because Kotlin forbids a suspension point inside a
        // synchronized block.
        deleteById(downloadTable.id)
    }

    fun deleteAsync(downloadTable: DownloadTable) = CoroutineScope(Dispatchers.IO).launch {
        delete(downloadTable)
    }

    fun cancel(vararg urls: String) {
        for (url in urls) {
            downloadTasks[url]?.cancel()
        }
    }

    fun pause(illust: Illust) {
        downloadTasks[illust.originalImageUrl]?.pause()
    }

    fun start(illust: Illust) {
        this.download(illust.originalImageUrl)
    }

    internal val helper by lazy {
        AlbumHelper(this.context)
    }

    private val database by lazy {
        Room.databaseBuilder(this.context, DownloadRoomDatabase::class.java, downloadDatabaseName).build()
    }

    internal val dao by lazy {
        this.database.downloadTaskDao
    }

    /**
     * Saves the medium-size zip as the illust id plus .zip in the download root, through the same
     * row and task path as images.
     */
    suspend fun addUgoriaTask(illust: Illust, metadata: UgoiraMetadata) =
        queryAndDownload(metadata.zipUrls.medium,
            illust,
            downloadRootFile().absolutePath,
            "${illust.id}.zip")

    suspend fun allUgoriaDiskCost(): Long {
        // Sums the totalLength stored on finished ugoira rows, so it reflects the database, not
        // what is still on disk.
        var cost = 0L
        val ugorias = dao.queryAllFinishedUgoria()
        for (ugoria in ugorias) {
            cost += ugoria.totalLength
        }
        return cost
    }

    /// 下载目录总容量
    fun downloadFileTotalCapacity(): Long {
        return FileUtils.getLength(downloadRootFile())
    }

    /// 返回所有下载的压缩包总容量
    fun downloadCompressCapacity(): Long {
        val childrens = FileUtils.listFilesInDir(downloadRootFile());
        var cost = 0L
        for (ele in childrens) {
            if (ele.isFile) {
                // The extension must be exactly zip; ZIP in capitals is not counted, and
                // directories are skipped.
                if (ele.extension == "zip")
                cost +=  FileUtils.getLength(ele)
            }
        }
        return cost
    }

    /// 移除所有的压缩包
    fun removeAllCompressFile() {
        val childrens = FileUtils.listFilesInDir(downloadRootFile());
        for (ele in childrens) {
            if (ele.isFile) {
                if (ele.extension == "zip")
                    FileUtils.delete(ele)
            }
        }
    }

    // ugoria 目录总容量
    suspend fun ugoriaDirectoryCapacity(): Long {
        var cost = 0L
        // Only directories under the current root that are named by a finished row's illustId
        // count.
        val ugorias = dao.queryAllFinishedUgoria()
        for (ugoria in ugorias) {
            val file = File(downloadRootFile(), ugoria.illustId.toString())
            if (file.isDirectory && file.exists()) {
                cost += FileUtils.getLength(file)
            }
        }
        return cost
    }

    /// 移除所有 ugoria 路径
    suspend fun removeUgoriaDirectory() {
        val childrens = FileUtils.listFilesInDir(downloadRootFile());
        for (ele in childrens) {
            // Every subdirectory of the root whose name lacks group is deleted, whether or not a
            // row refers to it.
            if (ele.isDirectory) {
                if (ele.name.contains("group").not())
                    FileUtils.delete(ele)

            }
        }
        // A numeric illustId never contains group, so the first loop already removed those
        // directories and this loop mainly deletes the rows.
        val ugorias = dao.queryAllFinishedUgoria()
        for (ugoria in ugorias) {
            val file = File(downloadRootFile(), ugoria.illustId.toString())
            if (file.isDirectory && file.exists()) {
                FileUtils.delete(file)
            }
            dao.delete(ugoria)
        }
    }

    suspend fun removeAllUgoriaDisk() {
        val ugorias = dao.queryAllFinishedUgoria()
        // Uses each row's own filePath rather than downloadRootFile, so files are found even after
        // the download path changed; the row is deleted even when no file exists.
        for (ugoria in ugorias) {
            // 压缩包
            val file = ugoria.savedFile()
            if (file.exists() && file.isFile) {
                file.delete()
            }
            // gif file
            val gifFile = File(ugoria.filePath, ugoria.illustId.toString() + ".gif")
            if (gifFile.exists() && gifFile.isFile) {
                gifFile.delete()
            }
            // gif croppedfile
            val targetFile = File(ugoria.filePath, ugoria.illustId.toString())
            if (targetFile.exists() && targetFile.isDirectory) {
                targetFile.deleteRecursively()
            }
            dao.delete(ugoria)
        }
    }


    suspend fun addIllust(illust: Illust) =
        queryAndDownload(illust.originalImageUrl, illust, downloadRootFile().absolutePath, illust.filename())

    suspend fun addIllust(illust: Illust, indexes: IntArray) {
        val path = downloadRootFile().absolutePath
        for (i in indexes) {
            val metaPages = illust.meta_pages[i]
            queryAndDownload(metaPages.image_urls.original, illust, path, illust.filename(i))
        }
    }

    suspend fun queryAndDownload(
        imageUrl: String,
        illust: Illust,
        filePath: String,
        filename: String
    ){
        // An existing row for this url is reused, and the task put in the map replaces an earlier
        // task for the url unless that one is still downloading, so two tasks never write one file.
        val all = dao.queryOne(imageUrl)
        // The FilePoint comes from the arguments, not the row, so the given filePath and filename
        // win. A replacing task starts with counters and progresses at zero, while cache files
        // that are kept still let its ranges resume.
        if (all != null) {
            synchronized(this) {
                if (downloadTasks[imageUrl]?.isDownloading != true) {
                    downloadTasks.put(imageUrl, DownloadTask(FilePoint(filename, imageUrl, filePath), all, this));
                }
            }
            // download is synchronized on this same object, so calling it after leaving the block
            // still keeps the map access locked.
            download(imageUrl);
        } else {
            val downloadTable = DownloadTable(imageUrl, illust, filePath, filename)
            dao.insert(downloadTable)
            // Read back after insert so the task holds the row as the database stored it; if
            // nothing comes back, no task is put here, though download below still runs.
            val storedTable = dao.queryOne(imageUrl)
            if (storedTable != null) {
                val task = DownloadTask(FilePoint(filename, imageUrl, filePath), storedTable, this)
                synchronized(this) {
                    downloadTasks.put(imageUrl, task)
                }
            }
            download(imageUrl)
        }
    }

    suspend fun queryIllustDownloadTables(illust: Illust): List<DownloadTable> {
        return dao.queryIllustTask(illust.id)
    }

    suspend fun queryUnFinishedDownloadTable() = dao.queryUnFinished()


    suspend fun queryFinished(): List<DownloadTable> {
        return dao.queryFinished()
    }

    suspend fun queryAll() = dao.queryAll()

    suspend fun deleteById(id: Long) {
        dao.deleteById(id);
    }

    suspend fun queryUgoriaOne(illustId: Int) = dao.queryUgoriaOne(illustId)

    /** The task in memory for this url, or null when none was started since launch. */
    fun findTask(url: String): DownloadTask? = downloadTasks[url]

    suspend fun updateTaskState(table: DownloadTable) = dao.update(table)

    private fun getFileName(url: String): String {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    override fun onFinished(task: DownloadTask) {
        // Calls from DownloadTask.handleMessage arrive on the main thread, so the row update runs
        // on an IO coroutine; its Deferred is never awaited.
        CoroutineScope(Dispatchers.IO).async {
            finishTask(task)
        }
        if (option.showNotification) {
            notificationSender.cancelDownloadProgressNotification()
            notificationSender.showDownloadDoneNotification(task.filePoint.fileName, task.filePoint.savedFile().absolutePath)
        }
    }

    override fun onProgress(task: DownloadTask, progress: Float) {
        CoroutineScope(Dispatchers.IO).async {
            updateProgress(task, progress)
        }
        if (option.showNotification) {
            // progress is a fraction, so 0.437 becomes 43 percent here. Of the four callbacks,
            // only this one forwards to registered listeners.
            notificationSender.showDownloadProgressNotification((progress * 100).toInt(), task.filePoint.fileName)
        }
        for (listener in listeners) {
            listener?.onProgress(task, progress)
        }
    }

    override fun onPause(task: DownloadTask) {
        CoroutineScope(Dispatchers.IO).async {
            pauseTask(task)
        }
        if (option.showNotification) {
            notificationSender.cancelDownloadProgressNotification()
            notificationSender.showDownloadStopNotification(task.filePoint.fileName)
        }
    }

    override fun onCancel(task: DownloadTask) {
        CoroutineScope(Dispatchers.IO).async {
            cancelTask(task)
        }
        // A cancel only removes the progress notification; no stop or done notification follows.
        if (option.showNotification) notificationSender.cancelDownloadProgressNotification()
    }


}

/**
 * Like the indexes form of addIllust for one page, but the caller picks the directory instead of
 * downloadRootFile.
 */
suspend fun DownloadManager.addIllust(illust: Illust, index: Int, filePath: String) {
    val pages = illust.meta_pages[index]
    queryAndDownload(
        imageUrl = pages.image_urls.original,
        illust = illust,
        filePath = filePath,
        filename = illust.filename(index)
    )
}
