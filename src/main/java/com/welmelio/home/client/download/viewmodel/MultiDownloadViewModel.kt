/*
 * Keeps one illust's page selection and download status in a single StateFlow for the UI.
 * initIllust builds one unselected entry per meta page and then asks the shared download manager
 * for that illust's download tables to set the button state. The selection methods replace the
 * pages list. startDownload queues each selected page on the IO dispatcher. The ViewModel listens
 * to the manager from construction until onCleared, and each callback re-runs the table query. The
 * toast, error and downloadStarted flags stay set until the UI calls the matching reset method.
 */
package com.welmelio.home.client.download.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.welmelio.home.client.download.core.DownloadListener
import com.welmelio.home.client.download.core.DownloadManager
import com.welmelio.home.client.download.core.DownloadTask
import com.welmelio.pixivhelper.illust.Illust
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * 多图下载 ViewModel，用于管理图片选择和批量下载
 */
class MultiDownloadViewModel @Inject constructor(
    application: Application
) : AndroidViewModel(application), DownloadListener {

    /**
     * The init block registers with this shared instance, and only onCleared removes that
     * registration.
     */
    private val downloadManager = DownloadManager.shared

    private val _uiState = MutableStateFlow(MultiDownloadUiState())
    val uiState: StateFlow<MultiDownloadUiState> = _uiState.asStateFlow()

    init {
        downloadManager.register(this)
    }

    override fun onCleared() {
        super.onCleared()
        downloadManager.removeRegister(this)
    }

    /**
     * 初始化插画数据
     */
    fun initIllust(illust: Illust) {
        // The index is the page's position in meta_pages, and startDownload passes that position
        // to addIllust. For example, three meta pages become indexes 0, 1 and 2, all unselected.
        // Calling initIllust again therefore discards any earlier selection.
        val selectablePages = illust.meta_pages.mapIndexed { index, metaPages ->
            SelectablePage(
                index = index,
                metaPage = metaPages,
                selected = false
            )
        }

        _uiState.update {
            it.copy(
                illust = illust,
                pages = selectablePages
            )
        }

        // 每次初始化时重新查询数据库更新下载状态
        updateDownloadButtonState(illust)
    }

    /**
     * 更新下载按钮状态（从数据库查询）
     */
    private fun updateDownloadButtonState(illust: Illust) {
        // Every call launches its own coroutine on IO, so the query does not block the caller.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val tables = downloadManager.queryIllustDownloadTables(illust)
                // 状态 3 和 2 视为下载中，状态 5 视为已完成
                val hasDownloading = tables.any {
                    it.state == 3 || it.state == 2
                }
                // The empty check keeps an illust with no tables from counting as Completed,
                // because all() on an empty list is true.
                val allCompleted = tables.isNotEmpty() && tables.all { it.state == 5 }

                // Downloading is checked before Completed. For example, states [5, 5] give
                // Completed, [5, 3] give Downloading, and both [5, 1] and [] give Idle.
                val state = when {
                    hasDownloading -> DownloadButtonState.Downloading
                    allCompleted -> DownloadButtonState.Completed
                    else -> DownloadButtonState.Idle
                }

                _uiState.update {
                    it.copy(downloadButtonState = state)
                }
            } catch (e: Exception) {
                // On failure only errorMessage changes, and the button keeps its previous state.
                _uiState.update {
                    it.copy(errorMessage = "查询下载状态失败: ${e.message}")
                }
            }
        }
    }

    /**
     * 切换图片选中状态
     */
    fun togglePageSelection(index: Int) {
        _uiState.update {
            // The index is matched by list position. An index out of range toggles nothing, but a
            // new list is still emitted.
            val newPages = it.pages.mapIndexed { i, page ->
                if (i == index) page.copy(selected = !page.selected) else page
            }
            it.copy(pages = newPages)
        }
    }

    /**
     * 全选所有图片
     */
    fun selectAll() {
        _uiState.update {
            val newPages = it.pages.map { page ->
                page.copy(selected = true)
            }
            it.copy(pages = newPages)
        }
    }

    /**
     * 取消全选
     */
    fun deselectAll() {
        _uiState.update {
            val newPages = it.pages.map { page ->
                page.copy(selected = false)
            }
            it.copy(pages = newPages)
        }
    }

    /**
     * 获取已选中的图片数量
     */
    fun getSelectedCount(): Int {
        // The count comes from the current snapshot, so it reflects only updates already applied.
        return uiState.value.pages.count { it.selected }
    }

    /**
     * 获取选中的图片索引列表
     */
    private fun getSelectedIndexes(): List<Int> {
        return uiState.value.pages
            .filter { it.selected }
            .map { it.index }
    }

    /**
     * 开始下载选中的图片
     */
    fun startDownload() {
        // This guard covers a call to startDownload before initIllust has stored an illust.
        val illust = _uiState.value.illust ?: run {
            _uiState.update { it.copy(errorMessage = "插画数据未加载") }
            return
        }

        val selectedIndexes = getSelectedIndexes()
        // With nothing selected, no download is queued, and the UI only sees the toast flag until
        // resetToastState clears it.
        if (selectedIndexes.isEmpty()) {
            _uiState.update { it.copy(showEmptySelectionToast = true) }
            return
        }

        // Each index is queued separately as a one-element array. If addIllust throws partway
        // through, the earlier indexes stay queued and the state does not switch to Downloading.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // 逐个添加选中的图片到下载队列
                selectedIndexes.forEach { index ->
                    downloadManager.addIllust(illust, intArrayOf(index))
                }
                // Downloading is set here without a table query, and later listener callbacks
                // recompute the state from the tables.
                _uiState.update {
                    it.copy(
                        downloadButtonState = DownloadButtonState.Downloading,
                        downloadStarted = true
                    )
                }
            } catch (e: Exception) {
                _uiState.update { it.copy(errorMessage = "添加下载失败: ${e.message}") }
            }
        }
    }

    /**
     * 清除 Toast 状态
     */
    fun resetToastState() {
        _uiState.update { it.copy(showEmptySelectionToast = false) }
    }

    /**
     * 清除错误消息
     */
    fun clearError() {
        _uiState.update { it.copy(errorMessage = null) }
    }

    /**
     * 重置下载开始状态
     */
    fun resetDownloadStartedState() {
        _uiState.update { it.copy(downloadStarted = false) }
    }

    // ==================== DownloadListener 实现 ====================

    override fun onProgress(task: DownloadTask, progress: Float) {
        // No callback checks which task fired, so any task's event re-queries the status of the
        // illust currently shown.
        val illust = _uiState.value.illust
        if (illust != null) {
            updateDownloadButtonState(illust)
        }
    }

    override fun onFinished(task: DownloadTask) {
        val illust = _uiState.value.illust
        if (illust != null) {
            updateDownloadButtonState(illust)
        }
    }

    override fun onPause(task: DownloadTask) {
        val illust = _uiState.value.illust
        if (illust != null) {
            updateDownloadButtonState(illust)
        }
    }

    override fun onCancel(task: DownloadTask) {
        val illust = _uiState.value.illust
        if (illust != null) {
            updateDownloadButtonState(illust)
        }
    }
}
