/*
 * Marks a task as fully downloaded, copies non-archive files into the gallery, saves the record,
 * then notifies listeners on the main dispatcher.
 */
package com.welmelio.home.client.download.core

import com.welmelio.home.client.download.database.DownloadState
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * 内部完成任务状态更新
 * - 更新任务数据库
 * - 更新任务数据信息
 */
internal suspend fun DownloadManager.finishTask(task:DownloadTask) = task.table.let {
    it.progress = 1f
    it.state = DownloadState.Downloaded.value
    it.totalLength = task.fileLength

    // 自动将图片插入系统相册
    with(task.filePoint.savedFile()) { // 对应的文件
        val fileName = absolutePath.substringAfterLast(File.separator)
        val extension = fileName.substringAfterLast(".")
        // Only zip and rar are skipped; a name with no dot counts as its own extension, so it is
        // still copied.
        if (extension != "zip" && extension != "rar") {
            // 将最后修改时间设为下载时间
            setLastModified(task.table.downloadTime)
            val filePath = helper.saveImageFileToGallery(fileName,this)
            // Stores the directory only: a/b/c.jpg becomes a/b.
            val defaultPath = filePath.substringBeforeLast(File.separator)
            it.filePath = defaultPath
        }
    }

    dao.update(it)
    CoroutineScope(Dispatchers.Main).async { notifyFinished(task) }
}
