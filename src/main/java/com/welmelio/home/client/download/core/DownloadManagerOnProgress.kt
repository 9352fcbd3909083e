/*
 * Saves a running task's progress, speed and remaining-time estimate to its record, without
 * notifying listeners.
 */
package com.welmelio.home.client.download.core

import com.welmelio.home.client.download.database.DownloadState

/**
 * 内部更新任务进度
 * - 更新数据库进度
 * - 更新任务进度
 */
internal suspend fun DownloadManager.updateProgress(task:DownloadTask,progress:Float){
    task.table.let {
        it.progress = progress
        it.state = DownloadState.Downloading.value
        it.totalLength = task.fileLength

        // Example: fileLength 1000, progress 0.5, downloadDuration 2000 gives readLength 500,
        // remain 500, velocity 250, remainTime 2.
        val readLength = progress * task.fileLength
        val remain = task.fileLength - readLength
        val velocity = readLength / task.downloadDuration * 1000
        it.velocity = velocity // 设置下载实际网速
        it.remainTime = remain / velocity
        dao.update(it)
    }
}
