/*
 * Calls onCancel on each registered listener, skipping null entries.
 */
package com.welmelio.home.client.download.core

/**
 * 通知下载已取消
 */
internal fun DownloadManager.notifyCancelled(task: DownloadTask) {
    listeners.forEach { it?.onCancel(task) }
}
