/*
 * Deletes a cancelled task's stored record, then notifies listeners on the main dispatcher without
 * waiting for them to finish.
 */
package com.welmelio.home.client.download.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * 内部取消任务，删除任务记录并在主线程通知监听器
 */
internal suspend fun DownloadManager.cancelTask(task:DownloadTask) = (task.table).let {
    dao.delete(it) // 清空数据
    CoroutineScope(Dispatchers.Main).async { notifyCancelled(task) }
}
