/*
 * Lists the two tabs of the download manager page.
 */
package com.welmelio.home.client.download.viewmodel

/**
 * 下载管理页签选项。
 */
enum class DownloadTab {
    Downloading,
    Downloaded,
}
