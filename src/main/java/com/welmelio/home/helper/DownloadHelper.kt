/*
 * Keeps a DownloadButton in step with one illust's download records and task callbacks.
 * updateButtonStatus reads the illust's stored tables, reduces their numeric states to one button
 * state and posts it on the main thread. start turns a tap into a pause, a new download or a
 * resume, depending on the button's current state. The on* callbacks change the button only for
 * tasks whose URL belongs to the illust.
 */
package com.welmelio.home.helper

import android.util.Log
import com.arialyy.aria.core.common.HttpOption
import com.welmelio.home.client.download.core.DownloadManager
import com.welmelio.home.client.download.core.DownloadTask
import com.welmelio.home.client.download.database.DownloadTable
import com.welmelio.home.widget.download.DownloadButton
import com.welmelio.pixivhelper.illust.Illust
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DownloadHelper(val downloadButton: DownloadButton) {

    /**
     * This is a suspend function, so it must be called from a coroutine. Button changes are posted
     * to Dispatchers.Main so the query can run on any dispatcher.
     */
    suspend fun updateButtonStatus(illust: Illust) {
        val list = DownloadManager.shared.queryIllustDownloadTables(illust)
        if (list.isNotEmpty()) {
            if (list.size == 1) {
                val downloadTable = list.first()
                CoroutineScope(Dispatchers.Main).launch { updateButtonStatusByDownloadTask(downloadTable) }
            } else {
                val filter = list.filter { it.state == 3 }
                if (filter.isNotEmpty()) { // 表示有正在下载中的
                    CoroutineScope(Dispatchers.Main).launch {
                        // TODO 获取到对应的状态，然后刷新进度条
                        downloadButton.currentState = 1
                    }
                } else {
                    list.forEach {
                        if (it.state != 5) {
                            CoroutineScope(Dispatchers.Main).launch {
                                downloadButton.currentState = 5
                            }
                            // forEach is inline, so this return leaves updateButtonStatus itself
                            // and the later state 6 is never posted.
                            return
                        }
                    }
                    CoroutineScope(Dispatchers.Main).launch {
                        downloadButton.currentState = 6
                    }
                }
            }
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                downloadButton.currentState = 5
            }
        }
    }

    /**
     * Table states 0 and 2 both map to button state 0. Any state outside 0 to 5 leaves the button
     * unchanged.
     */
    private fun updateButtonStatusByDownloadTask(downloadTable: DownloadTable) {
        Log.i("pixivlite", "table.state:${downloadTable.state}")
        when (downloadTable.state) {
            0 -> {
                downloadButton.currentState = 0
            }
            1 -> {
                downloadButton.currentState = 5
            }
            2 -> {
                downloadButton.currentState = 0
            }
            3 -> {
                downloadButton.currentState = 1
            }
            4 -> {
                downloadButton.currentState = 4
            }
            5 -> {
                downloadButton.currentState = 6
            }
        }
    }

    fun start(illust: Illust) {
        when (downloadButton.currentState) {
            0, 1 -> {
                DownloadManager.shared.pause(illust)
            }
            3, 5 -> {
                // The button is reset before the IO job starts, so it changes at once rather than
                // after addIllust finishes.
                downloadButton.currentState = 0
                CoroutineScope(Dispatchers.IO).launch {
                    DownloadManager.shared.addIllust(illust)
                }
            }
            4 -> {
                DownloadManager.shared.start(illust)
            }
            else -> {

            }
        }
    }

    fun onProgress(downloadTask: DownloadTask, illust: Illust, progress: Float) {
        // Callbacks can carry tasks that belong to other illusts, so each handler first checks the
        // task URL against this illust.
        if (illust.contain(downloadTask.filePoint.url)) {
            downloadButton.currentState = 1
            downloadButton.progress = progress
        }
    }

    fun onCancel(downloadTask: DownloadTask, illust: Illust) {
        if (illust.contain(downloadTask.filePoint.url)) {
            downloadButton.currentState = 0
        }
    }

    fun onFinished(downloadTask: DownloadTask, illust: Illust) {
        if (illust.contain(downloadTask.filePoint.url)) {
            // Completion goes through finishDownloading rather than a direct state assignment.
            downloadButton.finishDownloading()
        }
    }

    fun onPause(downloadTask: DownloadTask, illust: Illust) {
        if (illust.contain(downloadTask.filePoint.url)) {
            downloadButton.currentState = 4
        }
    }

    companion object {
        /**
         * The getter runs on every access, so the value always reflects DownloadManager's current
         * root.
         */
        val parentFile: File
            get() = DownloadManager.downloadRootFile()

        /** Request options handed to Aria tasks; a fresh instance per task. */
        val httpOption: HttpOption
            get() = HttpOption()
    }
}
