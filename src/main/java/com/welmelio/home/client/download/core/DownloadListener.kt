/*
 * Callbacks through which a DownloadTask reports progress, completion, pause and cancellation.
 */
package com.welmelio.home.client.download.core

interface DownloadListener {
    fun onFinished(task: DownloadTask)
    fun onProgress(task: DownloadTask, progress: Float)
    fun onPause(task: DownloadTask)
    fun onCancel(task: DownloadTask)
}
