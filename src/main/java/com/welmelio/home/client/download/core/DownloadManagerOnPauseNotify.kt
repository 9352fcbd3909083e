/*
 * Calls onPause on each registered listener, skipping null entries.
 */
package com.welmelio.home.client.download.core

/**
 * 通知下载已暂停
 */
internal fun DownloadManager.notifyPaused(task: DownloadTask) {
    listeners.forEach { it?.onPause(task) }
}
