/*
 * Runs a sequential download queue whose tasks are persisted through DownloadTaskManager, with
 * default logic shared by every implementation of the interface. A task enters through enqueue or
 * resumeAndStart, is held in downloadQueue and is moved into downloadingTask by
 * switchingToNextTask. download then writes the HTTP body to disk and calls switchingToNextTask
 * again, so the chain keeps going until poll returns null. The listener from createListener turns
 * byte counts into percentages, stored state and DownloadManager callbacks, and the cancel and
 * stop methods pause the controller before they change the queue or the stored rows.
 */
package com.welmelio.home.client.download.core.downloader

import android.content.Context
import android.util.Log
import com.welmelio.home.client.download.core.DownloadManager
import com.welmelio.home.client.download.database.DownloadTable
import com.welmelio.home.client.download.database.DownloadTaskManager
import com.welmelio.home.client.download.http.OkHttpManager
import com.welmelio.home.client.download.tools.MediaStoreHelper
import com.welmelio.home.client.download.tools.writeFileInDisk
import com.welmelio.pixivhelper.illust.Illust
import java.io.File
import java.util.Queue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

internal interface Downloader {

    val scope: CoroutineScope

    val appContext: Context

    val downloadQueue: Queue<DownloadTable>

    /**
     * Each read copies the queue into a new array, so callers get a snapshot that later queue
     * changes do not alter.
     */
    val downloadQueueArray: Array<DownloadTable>
            get() = downloadQueue.toTypedArray()

    val taskManager: DownloadTaskManager

    val downloadController: DownloadController

    val okHttpClient: OkHttpClient

    val downloadListener: DownloadListener

    /**
     * Holds the task now being written, or null when idle; enqueue checks it to decide whether to
     * start the chain.
     */
    var downloadingTask: DownloadTable?

    fun createListener(): DownloadListener {
        return object : DownloadListener {
            /**
             * Holds the last percentage reported, so a callback fires only when the whole-number
             * percent changes.
             */
            var progress: Long = 0

            override fun onProgressChange(downloadBytes: Long, totalBytes: Long) {
                downloadingTask?.let {
                    // A task in state 0 takes the total from this call, and any other task takes
                    // its stored totalLength. This lets a resumed download report against the full
                    // file size.
                    val total = if (it.state == 0) totalBytes else it.totalLength
                    // Bytes saved by earlier runs are added in. For example, 500 stored plus 250
                    // now, over 1000, gives 75.
                    val current = (it.downloadedBytes + downloadBytes) * 100 / total
                    if (current != progress && current < 100) {
                        progress = current
                        if (DownloadManager.option.showNotification) {
                            DownloadManager.notificationSender.showDownloadProgressNotification(
                                progress.toInt(),
                                it.filename().toString()
                            )
                        }
                        scope.launch(Dispatchers.Main) {
                            DownloadManager.onDownloadProgressChange.forEach { function ->
                                function.invoke(progress)
                            }
                        }
                    } else if (current != progress && current == 100L) {
                        onFinish(downloadBytes, totalBytes)
                    }
                }
            }

            override fun onFinish(downloadBytes: Long, totalBytes: Long) {
                val task = downloadingTask
                task?.let {
                    if (it.state == 0) {
                        it.totalLength = totalBytes
                    }
                    // The bytes are added to the stored count before the task is saved as state 5.
                    it.downloadedBytes = it.downloadedBytes + downloadBytes
                    it.state = 5
                    scope.launch(Dispatchers.IO) {
                        // Saving happens on IO, so the finish notification and callbacks below may
                        // run before the row is written.
                        taskManager.insertDownloadTask(it)
                        if (DownloadManager.option.notifyMediaStoreWhenItDone) {
                            notifyMediaStore(it)
                        }
                    }
                }
                if (DownloadManager.option.showNotification) {
                    DownloadManager.notificationSender.showDownloadDoneNotification(
                        task?.filename().toString(),
                        task?.filePath.toString()
                    )
                    DownloadManager.notificationSender.cancelDownloadProgressNotification()
                }
                scope.launch(Dispatchers.Main) {
                    DownloadManager.onDownloadFinished.forEach { function ->
                        function.invoke(task?.filePath.toString(), task?.filename().toString())
                    }
                }
            }

            /**
             * A stop adds the bytes so far to the task. If the task was fresh (state 0), it also
             * records the total and moves to state 4, which keeps the progress for a later resume.
             */
            override fun onStop(downloadBytes: Long, totalBytes: Long) {
                downloadingTask?.let {
                    it.downloadedBytes = it.downloadedBytes + downloadBytes
                    if (it.state == 0) {
                        it.totalLength = totalBytes
                        it.state = 4
                    }
                    scope.launch(Dispatchers.IO) {
                        taskManager.updateDownloadTask(it)
                    }
                    // This notification is shown whether or not the showNotification option is
                    // set.
                    DownloadManager.notificationSender.showDownloadStopNotification(it.filename().toString())
                }
                scope.launch(Dispatchers.Main) {
                    DownloadManager.onDownloadStop.forEach { function ->
                        function.invoke(downloadBytes, totalBytes)
                    }
                }
            }
        }
    }

    /**
     * The task is stored before it is queued. A download starts only when nothing is running,
     * otherwise the task waits its turn in the chain. Any failure is logged and sent to the
     * onDownloadError callbacks on Main.
     */
    fun enqueue(url: String, illust: Illust) {
        scope.launch(Dispatchers.IO) {
            try {
                val task = DownloadTable(url, illust)
                taskManager.insertDownloadTask(task)
                downloadQueue.offer(task)
                if (downloadingTask == null) {
                    switchingToNextTask()
                }
            } catch (e: Exception) {
                Log.e("download", e.localizedMessage, e)
                withContext(Dispatchers.Main) {
                    DownloadManager.onDownloadError.forEach { it.invoke(e) }
                }
            }
        }
    }

    suspend fun deleteDownloadTask(task: DownloadTable): Int {
        return taskManager.deleteDownloadTask(task)
    }

    suspend fun deleteDownloadTaskArray(array: Array<DownloadTable>): Int {
        return taskManager.deleteDownloadTasks(array)
    }

    suspend fun deleteTaskById(id: Long) {
        taskManager.deleteDownloadTaskById(id)
    }

    suspend fun queryAllDownloadTask(): List<DownloadTable> {
        return taskManager.getAllDownloadTask()
    }

    suspend fun queryAllFinishedDownloadTask(): List<DownloadTable> {
        return taskManager.getFinishedDownloadTask()
    }

    suspend fun queryUnFinishedDownloadTask(): List<DownloadTable> {
        return taskManager.getUnFinishedDownloadTask()
    }

    /**
     * Replaces the in-memory queue with the unfinished rows from storage. Nothing changes when no
     * rows are found.
     */
    fun resumeAndStart() {
        scope.launch(Dispatchers.IO) {
            val list = queryUnFinishedDownloadTask()
            if (list.isNotEmpty()) {
                downloadQueue.clear()
                downloadQueue.addAll(list)
                downloadController.start()
                switchingToNextTask()
            }

        }
    }

    /**
     * Removes the running task's file, row and queue entry. After a 2000 ms delay it moves on to
     * the next queued task.
     */
    fun cancel() {
        downloadController.pause()
        if (downloadingTask != null) {
            scope.launch(Dispatchers.IO) {
                clearCache(downloadingTask!!)
                taskManager.deleteDownloadTaskById(downloadingTask!!.id)
                downloadQueue.remove(downloadingTask!!)
                downloadingTask = null

                DownloadManager.notificationSender.cancelDownloadProgressNotification()

                delay(2000)

                switchingToNextTask()
            }
        }
    }

    fun cancel(task: DownloadTable) {
        scope.launch(Dispatchers.IO) {
            // Only the running task goes through the full cancel. A queued task loses its queue
            // entry and row, but its file is left in place.
            if (downloadingTask?.id == task.id) {
                // Cancels the running download
                this@Downloader.cancel()
            } else {
                downloadQueue.remove(task)
                taskManager.deleteDownloadTaskById(task.id)
            }
        }
    }

    fun cancelAll() {
        downloadController.pause()
        scope.launch(Dispatchers.IO) {
            // Unfinished rows and the files of queued and running tasks are removed on IO. The
            // progress notification, though, is cancelled at once, without waiting for that work.
            taskManager.deleteAllUnFinishedDownloadTask()
            downloadQueue.forEach {
                clearCache(it)
            }
            downloadQueue.clear()
            downloadingTask?.let { clearCache(it) }
            downloadingTask = null
        }
        DownloadManager.notificationSender.cancelDownloadProgressNotification()
    }

    /**
     * Only the in-memory queue is cleared, and the stored rows stay, so a later resumeAndStart can
     * load them again.
     */
    fun stopAll() {
        downloadController.pause()
        downloadQueue.clear()
    }

    /**
     * The file is deleted in a separate coroutine, so this call returns before the deletion is
     * done.
     */
    fun clearCache(task: DownloadTable) {
        scope.launch(Dispatchers.IO) {
            val file = File(task.filePath)
            if (file.exists()) {
                file.delete()
            }
        }
    }


    private suspend fun switchingToNextTask() {
        // poll returns null when the queue is empty, and download then returns without a request,
        // which ends the chain.
        downloadingTask = downloadQueue.poll()
        downloadController.start()
        download()
    }

    private suspend fun download() {
        withContext(Dispatchers.IO) {
            val task = downloadingTask ?: return@withContext
            val body =
                okHttpClient.newCall(OkHttpManager.createRequest(task)).execute().body!!
            val file = File(task.filePath)
            // The flag passed to writeFileInDisk is whether the task is in state 5.
            writeFileInDisk(body, file, task.state == 5)
            // Calling this again here is what carries the queue on to its next task after each
            // file is written.
            switchingToNextTask()
        }
    }

    private fun notifyMediaStore(task: DownloadTable) {
        MediaStoreHelper.notifyMediaStore(task, appContext)
    }

    fun close()


}
