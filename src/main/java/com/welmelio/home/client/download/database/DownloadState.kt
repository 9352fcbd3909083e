/*
 * Models a download's lifecycle as a closed set of states, each holding an integer code from 0 to
 * 5 that matches DownloadTable's DOWNLOAD_STATE_* constants.
 */
package com.welmelio.home.client.download.database

sealed class DownloadState(val value: Int) {
    /**未初始化*/
    data object Uninitialized : DownloadState(0)

    /**未开始*/
    data object Normal : DownloadState(1)

    /**队列中*/
    data object Waiting : DownloadState(2)

    /**下载中*/
    data object Downloading : DownloadState(3)

    /**暂停*/
    data object Pause : DownloadState(4)

    /**完成*/
    data object Downloaded : DownloadState(5)
}
