/*
 * Downloads one url as four concurrent byte ranges into a single pre-sized .tmp file, renamed when
 * done. start sends a plain GET only to learn the length, then download issues one ranged request
 * per part, each keeping its last written offset in its own cache file so a later start resumes
 * there. Range threads never call the listener: they post messages to this Handler on the main
 * looper, and handleMessage sums progress and acts on a pause, cancel or finish once four reports
 * have come in. pause and cancel only set flags that the read loops check between chunks.
 */
package com.welmelio.home.client.download.core

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import com.welmelio.home.client.download.database.DownloadTable
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLongArray
import java.util.concurrent.atomic.AtomicReferenceArray
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

typealias TaskStateCallback<T> = (task: DownloadTask, state: T) -> Unit

class DownloadTask(
    val filePoint: FilePoint,
    val table: DownloadTable,
    private val listener: DownloadListener?,
) : Handler(Looper.getMainLooper()) {

    companion object {
        const val tag = "DownloadTask"
        const val threadCount = 4

        const val messageProgress = 1
        const val messageFinish = 2
        const val messagePause = 3
        const val messageCancel = 4

    }

    /**
     * The setter times a run: startTime is stamped on a change from false to true, and
     * downloadDuration on a change from true to false; writing the same value changes neither.
     */
    @Volatile
    var isDownloading = false
        set(value) {
            if (field && !value) {
                downloadDuration = Date().time - startTime
            } else if (!field && value) {
                startTime = Date().time
            }
            field = value
        }

    @Volatile
    var isPause = false

    @Volatile
    var isCancel = false

    @Volatile
    var fileLength: Long = 0

    @Volatile
    var startTime: Long = 0

    @Volatile
    var downloadDuration: Long = 0

    private var tempFile: File? = null
    /**
     * Kept so cancel can delete every range's cache file when no range is running.
     */
    private val cacheFiles = AtomicReferenceArray<File>(threadCount)
    /**
     * Bytes each range has covered from its own start, including bytes saved by an earlier run;
     * replaced with a fresh array on cancel.
     */
    private var progresses = AtomicLongArray(threadCount)

    /**
     * Reports received per kind; confirmStatus decides on their sum, not on one counter.
     */
    private var childCancelCount = AtomicInteger(0)
    private var childPauseCount = AtomicInteger(0)
    private var childFinishCount = AtomicInteger(0)

    @Synchronized
    fun start() {
        Log.i(tag, "start preload ${filePoint.url}, isDownloading: $isDownloading")
        // A second start while running does nothing; isDownloading is set before enqueuing, so
        // DownloadManager.download counts this task at once.
        if (isDownloading) return
        isDownloading = true
        val request = Request.Builder().url(filePoint.url)
            .build()

        // Probe request: only contentLength is used and the body is closed unread; a failure
        // resets status without telling the listener.
        DownloadManager.client.newCall(request).enqueue(object : okhttp3.Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e(tag, "start failed: ${e.localizedMessage}")
                resetStatus()
            }

            override fun onResponse(call: Call, response: Response) {
                Log.i(
                    tag,
                    "download: ${response.code}, isDownloading: $isDownloading, url: ${filePoint.url}"
                )
                if (response.code != 200) {
                    close(response.body!!)
                    resetStatus()
                    return
                }

                val length = response.body!!.contentLength()
                if (length <= 0) {
                    close(response.body!!)
                    resetStatus()
                    return
                }
                //开启线程下载
                Log.i(tag, "length: $length")
                fileLength = length
                close(response.body!!)
                val file = File(filePoint.filePath, "${filePoint.fileName}.tmp")
                val directory = file.parentFile
                if (directory?.exists() == false) {
                    directory.mkdirs()
                }
                tempFile = file
                val access = RandomAccessFile(file, "rw")
                access.setLength(length)
                close(access)
                // Example: length 10 gives size 2 and ranges 0-1, 2-3, 4-5 and 6-9; the last
                // range, index 3, takes the remainder up to length - 1.
                val size = length / threadCount
                for (index in 0 until threadCount) {
                    val startIndex = index * size
                    var endIndex = (index + 1) * size - 1
                    if (index == 3) {
                        endIndex = length - 1
                    }
                    download(startIndex, endIndex, index)
                }
            }
        })
    }

    private fun download(startIndex: Long, endIndex: Long, threadId: Int) {
        // The cache file holds the last written offset so a download can resume
        val cacheFile = File(filePoint.filePath, "thread${threadId}_${filePoint.fileName}.cache")
        cacheFiles[threadId] = cacheFile
        // Opening in rwd mode creates the file when absent and writes each change straight
        // through, so a new cache file is empty and readLine returns null, falling back to
        // startIndex.
        val cacheAccessFile = RandomAccessFile(cacheFile, "rwd")
        val finalStartIndex = if (cacheFile.exists()) {
            try {
                cacheAccessFile.readLine()?.toLong() ?: startIndex
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                startIndex
            }
        } else {
            startIndex
        }

        // Resumes at the saved offset but keeps the original end, so a part of 0-9 that stopped
        // with 5 saved asks for bytes=5-9.
        val request = Request.Builder().header("RANGE", "bytes=$finalStartIndex-$endIndex")
            .url(filePoint.url).build()

        DownloadManager.client.newCall(request).enqueue(object : okhttp3.Callback {
            override fun onFailure(call: Call, e: IOException) {
                close(cacheAccessFile)
                isPause = true
                sendEmptyMessage(messagePause)
            }

            override fun onResponse(call: Call, response: Response) {
                Log.i(
                    tag,
                    "download:${response.code}, isDownloading:$isDownloading, url:${filePoint.url}, path:${filePoint.filePath}"
                )
                // Only a 206 partial reply is accepted; anything else resets status and posts no
                // report for this range.
                if (response.code != 206) {
                    close(cacheAccessFile, response.body!!)
                    resetStatus()
                    return
                }

                //写入数据
                val localFile = tempFile ?: return
                val inputStream = response.body!!.byteStream()
                val access = RandomAccessFile(localFile, "rw")
                access.seek(finalStartIndex)
                val buffer = ByteArray(1024 * 4)
                var len: Int
                var total = 0
                while (true) {
                    len = inputStream.read(buffer)
                    if (len <= 0) break
                    // Flags are checked after a read but before the write, so the chunk just read
                    // is dropped; the cache still holds the last written offset, and a resume
                    // fetches that chunk again.
                    if (isCancel) {
                        close(access, cacheAccessFile, inputStream, response.body!!)
                        // Cancel deletes this range's cache file so a later run restarts the range
                        // from its start; pause keeps it.
                        clearFile(cacheFile)
                        sendEmptyMessage(messageCancel)
                        return
                    } else if (isPause) {
                        close(access, cacheAccessFile, inputStream, response.body!!)
                        sendEmptyMessage(messagePause)
                        return
                    }
                    access.write(buffer, 0, len)
                    total += len
                    // currentIndex is the next byte to write. Offsets only rise, so its decimal
                    // text at offset 0 keeps or grows its length, as in 999 then 1000, and leaves
                    // no stale digits behind.
                    val currentIndex = total + finalStartIndex
                    val raf = cacheAccessFile
                    raf.seek(0)
                    raf.write(currentIndex.toString().toByteArray())
                    progresses[threadId] = currentIndex - startIndex
                    Log.i(tag, "download:$currentIndex, threadId:$threadId")
                    sendEmptyMessage(messageProgress)
                }

                close(access, cacheAccessFile, inputStream, response.body!!)
                clearFile(cacheFile)
                sendEmptyMessage(messageFinish)
            }
        })
    }

    override fun handleMessage(msg: Message) {
        // Without a listener the task still finishes: the ".tmp" file is renamed and the status reset.
        when (msg.what) {
            messageProgress -> {
                // Example: fileLength 1000 with progresses 250, 100, 0 and 50 reports 0.4 to the
                // listener.
                var total = 0L
                for (index in 0 until progresses.length()) {
                    total += progresses[index]
                }
                listener?.onProgress(this, (total * 1.0f) / fileLength)
            }
            messageFinish -> {
                // Each thread sends one finish, pause or cancel; only every threadCount-th of these
                // goes on. The counters are never reset.
                if (confirmStatus(childFinishCount)) return
                // Threads that stopped early leave the file incomplete.
                if (isCancel) {
                    resetStatus()
                    progresses = AtomicLongArray(threadCount)
                    listener?.onCancel(this)
                    return
                }
                if (isPause) {
                    resetStatus()
                    listener?.onPause(this)
                    return
                }
                val path = File(filePoint.filePath, filePoint.fileName)
                tempFile?.renameTo(path)
                resetStatus()
                listener?.onFinished(this)
            }
            messagePause -> {
                //需要所有子线程停止后，在修改状态
                if (confirmStatus(childPauseCount)) return
                resetStatus()
                listener?.onPause(this)
            }
            messageCancel -> {
                //需要所有子线程停止后，在修改状态
                if (confirmStatus(childCancelCount)) return
                resetStatus()
                progresses = AtomicLongArray(threadCount)
                listener?.onCancel(this)
            }
        }
    }

    // True while not every download thread has reported yet
    private fun confirmStatus(count: AtomicInteger): Boolean {
        // Example with four parts: the first three reports return true and are ignored, and the
        // fourth returns false. If the fourth is a pause after three finishes, onPause runs from
        // the pause branch.
        count.incrementAndGet()
        return (childFinishCount.get() + childPauseCount.get() + childCancelCount.get()) % threadCount != 0
    }

    private fun resetStatus() {
        isDownloading = false
        isPause = false
        isCancel = false
    }

    private fun clearFile(vararg files: File?) {
        files.forEach {
            it?.delete()
        }
    }

    private fun clearFile(files: AtomicReferenceArray<File>) {
        for (index in 0 until files.length()) {
            files[index]?.delete()
        }
    }

    private fun close(vararg closeable: Closeable?) {
        try {
            for (item in closeable) {
                if (item == null) continue
                item.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /** True while the ranged requests of this task are running. */
    fun hasActiveTransfer() = isDownloading

    fun pause() {
        // Each running range notices this at its next chunk and posts a pause report.
        isPause = true
    }

    fun cancel() {
        // The .tmp file is deleted at once. When no range is running no report will come, so the
        // cache files are deleted and onCancel is called here on the caller's thread; otherwise
        // the ranges report through handleMessage.
        isCancel = true
        clearFile(tempFile)
        if (!isDownloading) {
            clearFile(cacheFiles)
            resetStatus()
            listener?.onCancel(this)
        }
    }
}
