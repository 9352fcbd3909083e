package com.welmelio.home.client.download.viewmodel

import com.welmelio.home.client.download.compose.model.DownloadItem
import com.welmelio.home.client.download.database.DownloadTable

/**
 * 下载管理页 UI 状态。
 */
data class DownloadManagerUiState(
    val downloadingTasks: List<DownloadTable> = emptyList(),
    /** 已下载列表。 */
    val downloadedItems: List<DownloadItem> = emptyList(),
    val isLoadingDownloading: Boolean = false,
    val isLoadingDownloaded: Boolean = false,
    val errorMessage: String? = null,
)
