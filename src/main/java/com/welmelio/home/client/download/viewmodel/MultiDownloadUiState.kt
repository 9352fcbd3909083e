package com.welmelio.home.client.download.viewmodel

import com.welmelio.pixivhelper.illust.Illust

/**
 * 多页下载页 UI 状态。
 */
data class MultiDownloadUiState(
    val illust: Illust? = null,
    val pages: List<SelectablePage> = emptyList(),
    val downloadButtonState: DownloadButtonState = DownloadButtonState.Idle,
    /** 一次性事件：未选择页面时提示 Toast */
    val showEmptySelectionToast: Boolean = false,
    val downloadStarted: Boolean = false,
    val errorMessage: String? = null,
)
