/*
 * Calls onFinished on each registered listener, skipping null entries.
 */
package com.welmelio.home.client.download.core

/**
 * 通知下载已完成
 */
internal fun DownloadManager.notifyFinished(task: DownloadTask) {
    listeners.forEach { it?.onFinished(task) }
}
