/*
 * Marks a task paused and stores its current file length, saves the record, then notifies
 * listeners on the main dispatcher without awaiting them.
 */
package com.welmelio.home.client.download.core

import com.welmelio.home.client.download.database.DownloadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * 内部暂停任务状态更新
 * - 更新任务数据库
 * - 更新任务数据信息
 */
internal suspend fun DownloadManager.pauseTask(task: DownloadTask) = task.table.let {
    it.state = DownloadState.Pause.value
    it.totalLength = task.fileLength
    dao.update(it)
    CoroutineScope(Dispatchers.Main).async { notifyPaused(task) }
}
