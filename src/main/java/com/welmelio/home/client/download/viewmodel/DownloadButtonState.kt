/*
 * Lists the three states of the multi-page download button.
 */
package com.welmelio.home.client.download.viewmodel

/**
 * 多页下载底部按钮状态。
 */
enum class DownloadButtonState {
    Idle,
    Downloading,
    Completed,
}
