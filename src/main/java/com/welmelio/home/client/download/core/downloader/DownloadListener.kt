/*
 * Callback contract that reports downloaded and total byte counts on stop, progress and finish.
 */
package com.welmelio.home.client.download.core.downloader

interface DownloadListener {
    fun onStop(downloadBytes: Long, totalBytes: Long)
    fun onProgressChange(downloadBytes: Long, totalBytes: Long)
    fun onFinish(downloadBytes: Long, totalBytes: Long)
}
