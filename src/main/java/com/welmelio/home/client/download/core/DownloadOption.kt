package com.welmelio.home.client.download.core

/**
 * Options of the background downloader: whether it posts notifications, whether a finished file
 * is announced to the media store, and the connect timeout in seconds.
 */
data class DownloadOption(
    var showNotification: Boolean = true,
    var notifyMediaStoreWhenItDone: Boolean = true,
    var timeout: Long = 60,
)
