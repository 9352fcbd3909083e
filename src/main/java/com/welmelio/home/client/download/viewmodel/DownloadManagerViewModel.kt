/*
 * Backs a download management screen by loading unfinished and finished tasks from the shared
 * DownloadManager into one DownloadManagerUiState flow, and by forwarding user actions, single or
 * bulk, to the manager on Dispatchers.IO. It registers itself as a DownloadListener in init and
 * unregisters in onCleared. Manager callbacks patch the downloading list in place: progress is
 * throttled per URL, finish and cancel remove the row, and finish also reloads the finished list.
 * Rows are matched to callback tasks by URL, or by the illustId and fileName pair. Failures become
 * errorMessage text instead of being rethrown.
 */
package com.welmelio.home.client.download.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.welmelio.home.client.download.compose.model.DownloadItem
import com.welmelio.home.client.download.core.DownloadListener
import com.welmelio.home.client.download.core.DownloadManager
import com.welmelio.home.client.download.core.DownloadTask
import com.welmelio.home.client.download.database.DownloadTable
import com.welmelio.home.client.download.ui.DownloadSettings
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 下载管理器 ViewModel
 */
class DownloadManagerViewModel @Inject constructor(
    application: Application
) : AndroidViewModel(application), DownloadListener {

    /**
     * Every query and command in this class goes through this one shared instance, so register in
     * init and removeRegister in onCleared act on the same object.
     */
    private val downloadManager = DownloadManager.shared

    /**
     * Every change goes through update, so writers on the main thread, in IO coroutines and in
     * listener callbacks each do a read-modify-write on the latest value rather than on a stale
     * copy.
     */
    private val _uiState = MutableStateFlow(DownloadManagerUiState())
    val uiState: StateFlow<DownloadManagerUiState> = _uiState.asStateFlow()

    /**
     * Held apart from uiState, so changing tabs never copies or reloads the task lists.
     */
    private val _currentTab = MutableStateFlow(DownloadTab.Downloading)
    val currentTab: StateFlow<DownloadTab> = _currentTab.asStateFlow()

    // 用于节流：记录每个任务的最后更新时间
    private val lastUpdateTimeMap = mutableMapOf<String, Long>()
    /**
     * Minimum gap in milliseconds between two accepted progress updates for the same URL, measured
     * against lastUpdateTimeMap; onProgress skips it for the saving marker.
     */
    private val updateThrottleMs = 200L // 200ms 节流

    /**
     * Registration comes before the two loads. Callbacks only patch rows already in
     * downloadingTasks, so one that arrives before the list is filled finds no row and is dropped.
     */
    init {
        // 注册下载监听
        downloadManager.register(this)
        // 加载下载中的任务
        loadDownloadingTasks()
        // 加载已下载的任务
        loadDownloadedTasks()
    }

    /**
     * Pairs with register in init; without it the shared manager would keep a reference to this
     * cleared instance and keep calling into it.
     */
    override fun onCleared() {
        super.onCleared()
        // 取消注册下载监听
        downloadManager.removeRegister(this)
    }

    /**
     * 加载下载中的任务
     */
    private fun loadDownloadingTasks() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoadingDownloading = true) }
            try {
                // These row objects are changed in place by the repair below, so the later filter
                // sees the repaired values.
                val items = downloadManager.queryUnFinishedDownloadTable()

                // 检查并修复损坏的任务状态（进度100%但状态不是finished的任务）
                val corruptedTasks = items.filter {
                    // A row counts as stuck when progress reached 1.0 but state is not 5. Rows
                    // carrying the __saving__ marker are left alone, the same marker onProgress
                    // uses to bypass throttling.
                    it.progress >= 1.0f && it.state != 5 && it.message != "__saving__"
                }
                if (corruptedTasks.isNotEmpty()) {
                    Log.w("DownloadManagerVM", "发现${corruptedTasks.size}个损坏的任务状态，正在修复...")
                    corruptedTasks.forEach { task ->
                        Log.w("DownloadManagerVM", "修复任务: ${task.fileName}, 进度=${task.progress}, 状态=${task.state}")
                        // 验证文件存在
                        val file = File(task.filePath, task.fileName)
                        val tmpFile = File(task.filePath, "${task.fileName}.tmp")
                        // A zero-length file is treated the same as a missing one, so only files
                        // with content count.
                        val fileExists = file.exists() && file.length() > 0
                        val tmpExists = tmpFile.exists() && tmpFile.length() > 0

                        // When neither file has content, the row keeps its old state and stays in
                        // the downloading list at progress 1.0.
                        if (fileExists || tmpExists) {
                            // 文件存在，更新为 Finished
                            if (!fileExists && tmpExists) {
                                // 临时文件存在，重命名
                                tmpFile.renameTo(file)
                            }
                            task.state = 5
                            task.progress = 1.0f
                            // File.length is 0 for a file that does not exist. Example: file
                            // missing and tmp at 4096 bytes; after a successful rename the file is
                            // 4096 and tmp is 0, giving 4096. If the rename fails, tmp's 4096
                            // still wins.
                            task.downloadedBytes = maxOf(file.length(), tmpFile.length())
                            // 在后台线程更新数据库
                            viewModelScope.launch(Dispatchers.IO) {
                                // The database write runs in its own IO coroutine and is not
                                // awaited; the in-memory row is already at state 5, so the filter
                                // below drops it whenever this write finishes.
                                downloadManager.updateTaskState(task)
                            }
                        }
                    }
                }

                // 过滤掉已完成的任务
                val unfinishedTasks = items.filter { it.progress < 1.0f || it.state != 5 }

                // Repaired rows now have progress 1.0 and state 5, so the filter above removed
                // them. Example: three rows with one repaired leave two rows here.
                _uiState.update {
                    it.copy(
                        downloadingTasks = unfinishedTasks,
                        isLoadingDownloading = false,
                        errorMessage = null
                    )
                }

                // 未完成的任务在UI加载后主动恢复下载
                if (unfinishedTasks.isNotEmpty()) {
                    // The sort above puts started tasks first, then orders them by progress: rows
                    // at 0, 0.3 and 0.8 resume as 0.8, 0.3, 0.
                    Log.d("DownloadManagerVM", "发现 ${unfinishedTasks.size} 个未完成的任务，准备恢复下载...")

                    // 按进度降序排序：先处理进度高的任务
                    val sortedTasks = unfinishedTasks.sortedWith(
                        compareByDescending<DownloadTable> { it.progress > 0 }.thenByDescending { it.progress }
                    )

                    sortedTasks.forEach { task ->
                        Log.d("DownloadManagerVM", "恢复任务: ${task.fileName}, 进度=${(task.progress * 100).toInt()}%")
                    }

                    // 在后台线程执行恢复操作
                    viewModelScope.launch(Dispatchers.IO) {
                        // Each task goes to resume in turn, without the concurrency check that
                        // resumeTask makes; a failure on one is logged and the loop continues with
                        // the rest.
                        sortedTasks.forEach { task ->
                            try {
                                downloadManager.resume(task)
                            } catch (e: Exception) {
                                Log.e("DownloadManagerVM", "恢复任务失败: ${task.fileName}, ${e.message}")
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // A failure before the resume step, such as in the query, keeps the previous
                // downloadingTasks and only clears the loading flag.
                _uiState.update {
                    it.copy(
                        isLoadingDownloading = false,
                        errorMessage = "加载下载中任务失败: ${e.message}"
                    )
                }
            }
        }
    }

    /**
     * 加载已下载的任务
     */
    private fun loadDownloadedTasks() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoadingDownloaded = true) }
            try {
                val items = downloadManager.queryFinished()

                // 按 illustId 分组
                val groups = items.groupBy { it.illustId }

                // 转换为列表项
                val groupedItems = groups.map { (illustId, tasks) ->
                    if (tasks.size > 1) {
                        // Several files sharing an illustId become one collapsed group with its
                        // files sorted by name; a lone file stays a Single. Each reload rebuilds
                        // groups with isExpanded false, so expansion set by toggleGroupExpanded
                        // does not survive a reload.
                        DownloadItem.Group(
                            illustId = illustId,
                            tasks = tasks.sortedBy { it.fileName },
                            isExpanded = false
                        )
                    } else {
                        DownloadItem.Single(task = tasks.first())
                    }
                }.sortedByDescending { item ->
                    when (item) {
                        is DownloadItem.Single -> item.task.downloadTime
                        is DownloadItem.Group -> item.tasks.maxOf { it.downloadTime }
                    }
                }

                // Items are ordered newest first, and a group ranks by its latest downloadTime: a
                // group with times 10 and 30 sorts ahead of a single at 20.
                _uiState.update {
                    it.copy(
                        downloadedItems = groupedItems,
                        isLoadingDownloaded = false,
                        errorMessage = null
                    )
                }
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(
                        isLoadingDownloaded = false,
                        errorMessage = "加载已下载任务失败: ${e.message}"
                    )
                }
            }
        }
    }

    /**
     * 展开/折叠分组
     */
    fun toggleGroupExpanded(illustId: Int) {
        // Only a Group whose illustId matches flips; Single items and other groups come back
        // unchanged, and an unknown illustId leaves the list as it was.
        _uiState.update { state ->
            state.copy(
                downloadedItems = state.downloadedItems.map { item ->
                    if (item is DownloadItem.Group && item.illustId == illustId) {
                        item.copy(isExpanded = !item.isExpanded)
                    } else {
                        item
                    }
                }
            )
        }
    }

    /**
     * 刷新数据
     */
    fun refresh() {
        // The two loads run as separate coroutines, so they may finish in either order; this also
        // repeats the repair and automatic resume in loadDownloadingTasks.
        loadDownloadingTasks()
        loadDownloadedTasks()
    }

    /**
     * 切换标签页
     */
    fun switchTab(tab: DownloadTab) {
        _currentTab.value = tab
    }

    /**
     * 开始/恢复下载任务
     */
    fun resumeTask(table: DownloadTable) {
        Log.d("DownloadDebug", "userResume id=${table.id} illustId=${table.illustId} state=${table.state} progress=${table.progress} url=${table.url}")
        // The early return needs both a stored state of 3 and a live transfer in the runtime task,
        // so a row marked 3 whose transfer is gone can still be resumed.
        val runtimeTask = downloadManager.findTask(table.url)
        if (table.state == 3 && runtimeTask?.hasActiveTransfer() == true) {
            _uiState.update {
                it.copy(errorMessage = "当前任务已在下载中")
            }
            return
        }

        // 检查并发下载限制
        val isOrderlyDownload = DownloadSettings.orderlyDownload
        // Orderly download forces a limit of one whatever downloadLimit is.
        val limit = if (isOrderlyDownload) {
            1
        } else {
            downloadManager.downloadLimit
        }

        // 统计当前活动下载任务数量
        val activeDownloads = uiState.value.downloadingTasks.count { task ->
            task.state == 3 &&
                downloadManager.findTask(task.url)?.hasActiveTransfer() == true
        }

        // Only rows in state 3 with a live transfer count. Example: with limit 3, three such rows
        // block the call with an error, while two let it proceed. The count reads uiState, so
        // tasks not in downloadingTasks are not counted.
        if (activeDownloads >= limit) {
            _uiState.update {
                it.copy(
                    errorMessage = if (isOrderlyDownload) {
                        "已开启顺序下载，一次只能下载1个任务，请等待当前任务完成后再开始新的任务"
                    } else {
                        "当前已有 $activeDownloads 个任务在下载，已达到并发上限（$limit），无法开始新的下载任务"
                    }
                )
            }
            return
        }

        // The resume itself runs on IO, and any exception becomes errorMessage.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                downloadManager.resume(table)
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(errorMessage = "恢复下载失败: ${e.message}")
                }
            }
        }
    }

    /**
     * 暂停下载任务
     */
    fun pauseTask(table: DownloadTable) {
        Log.d("DownloadDebug", "userPause id=${table.id} illustId=${table.illustId} state=${table.state} progress=${table.progress} url=${table.url}")
        // Pausing has no limit or state check; each call goes straight to the manager.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                downloadManager.pause(table)
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(errorMessage = "暂停下载失败: ${e.message}")
                }
            }
        }
    }

    /**
     * 删除下载任务
     */
    fun deleteTask(table: DownloadTable) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                downloadManager.delete(table)
                // The row leaves the list only after delete returns normally; downloadedItems is
                // not touched here, so a finished task deleted this way stays there until the next
                // reload.
                _uiState.update { state ->
                    state.copy(
                        downloadingTasks = state.downloadingTasks.filter { it.id != table.id }
                    )
                }
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(errorMessage = "删除任务失败: ${e.message}")
                }
            }
        }
    }

    /**
     * 删除下载任务（通过 ID）
     * 先检查下载中的任务，再检查已下载的任务
     */
    fun deleteTaskById(taskId: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // 先在下载中的任务中查找
                val downloadingTask = _uiState.value.downloadingTasks.find { it.id == taskId }
                if (downloadingTask != null) {
                    downloadManager.delete(downloadingTask)
                    _uiState.update { state ->
                        state.copy(
                            downloadingTasks = state.downloadingTasks.filter { it.id != taskId }
                        )
                    }
                    // Returning here means that an id found among downloading rows is never looked
                    // up in the finished list.
                    return@launch
                }

                // 如果下载中的任务中找不到，在已下载的任务中查找
                var foundTask: DownloadTable? = null
                // The scan does not stop early, so if the id occurs more than once the last match
                // wins.
                _uiState.value.downloadedItems.forEach { item ->
                    when (item) {
                        is DownloadItem.Single -> {
                            if (item.task.id == taskId) {
                                foundTask = item.task
                            }
                        }
                        is DownloadItem.Group -> {
                            val task = item.tasks.find { it.id == taskId }
                            if (task != null) {
                                foundTask = task
                            }
                        }
                    }
                }

                // After the delete, the finished list is reloaded from the manager rather than
                // filtered, which also regroups the remaining files; the reload starts its own
                // viewModelScope coroutine.
                foundTask?.let { task ->
                    downloadManager.delete(task)
                    // 重新加载已下载的任务列表
                    loadDownloadedTasks()
                } ?: run {
                    _uiState.update {
                        it.copy(errorMessage = "未找到要删除的任务")
                    }
                }
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(errorMessage = "删除任务失败: ${e.message}")
                }
            }
        }
    }

    /**
     * 一键恢复所有下载
     */
    fun resumeAll() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // 检查并发下载限制
                val isOrderlyDownload = DownloadSettings.orderlyDownload
                val limit = if (isOrderlyDownload) {
                    1
                } else {
                    downloadManager.downloadLimit
                }

                // 统计当前活动下载任务数量
                var activeDownloads = uiState.value.downloadingTasks.count { task ->
                    task.state == 3
                }

                // Here every row in state 3 counts, without the live-transfer check that
                // resumeTask makes.
                if (activeDownloads >= limit) {
                    _uiState.update {
                        it.copy(
                            errorMessage = if (isOrderlyDownload) {
                                "已开启顺序下载，目前已有任务在进行中，无法同时开始更多任务"
                            } else {
                                "当前已有 $activeDownloads 个任务在下载，已达到并发上限（$limit），无法开始更多任务"
                            }
                        )
                    }
                    return@launch
                }

                // Only rows in state 4, 1 or 2 are resumed, in list order, and the counter stops
                // further resumes at the limit. Example: limit 3, one row in state 3 and four
                // paused rows, so the first two paused rows resume and the other two are skipped.
                // An exception ends the loop with a single error.
                uiState.value.downloadingTasks.forEach { table ->
                    if (table.state == 4 || table.state == 1 || table.state == 2) {
                        // 再次检查并发限制，避免在循环中超过限制
                        if (activeDownloads < limit) {
                            downloadManager.resume(table)
                            activeDownloads++
                        }
                    }
                }
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(errorMessage = "全部恢复失败: ${e.message}")
                }
            }
        }
    }

    /**
     * 一键暂停所有下载
     */
    fun pauseAll() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Rows in state 3 or 2 are paused in list order; the first exception stops the
                // remaining pauses.
                uiState.value.downloadingTasks.forEach { table ->
                    if (table.state == 3 || table.state == 2) {
                        downloadManager.pause(table)
                    }
                }
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(errorMessage = "全部暂停失败: ${e.message}")
                }
            }
        }
    }

    /**
     * 清空所有下载中的任务
     */
    fun clearAllDownloading() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Deletes go over a snapshot of the list, and the list is emptied only after every
                // delete returns; after a failure part way through, every row is still shown.
                uiState.value.downloadingTasks.forEach { table ->
                    downloadManager.delete(table)
                }
                _uiState.update {
                    it.copy(downloadingTasks = emptyList())
                }
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(errorMessage = "清空任务失败: ${e.message}")
                }
            }
        }
    }

    /**
     * 清空所有已下载的任务
     */
    fun clearAllDownloaded() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Group members are deleted one by one, and the list is emptied only if all
                // deletes return normally.
                uiState.value.downloadedItems.forEach { item ->
                    when (item) {
                        is DownloadItem.Single -> downloadManager.delete(item.task)
                        is DownloadItem.Group -> {
                            item.tasks.forEach { downloadManager.delete(it) }
                        }
                    }
                }
                _uiState.update {
                    it.copy(downloadedItems = emptyList())
                }
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(errorMessage = "清空已下载失败: ${e.message}")
                }
            }
        }
    }

    /**
     * 清除错误信息
     */
    fun clearError() {
        _uiState.update { it.copy(errorMessage = null) }
    }

    // ========== DownloadListener 实现 ==========

    override fun onProgress(task: DownloadTask, progress: Float) {
        // 使用 URL 作为唯一标识
        val taskId = task.table.url
        val currentTime = System.currentTimeMillis()
        // A URL seen for the first time defaults to 0, so its first update always passes the
        // throttle.
        val lastUpdateTime = lastUpdateTimeMap[taskId] ?: 0L

        // 节流：避免过于频繁的 UI 更新
        // 但如果任务是"保存中"状态（message="__saving__"），立即更新，不进行节流
        val isSaving = task.table.message == "__saving__"
        // Example: an update accepted at 1000 ms makes one at 1150 ms return here, since the gap
        // of 150 is under 200, while one at 1210 ms passes. The saving marker always passes.
        if (!isSaving && currentTime - lastUpdateTime < updateThrottleMs) {
            return
        }

        // The time is stored before the state update, so even an update that matches no row starts
        // a new throttle window.
        lastUpdateTimeMap[taskId] = currentTime

        _uiState.update { state ->
            // 使用 URL 作为唯一标识来匹配任务
            // 优先尝试通过 URL 匹配，如果找不到，再尝试通过 illustId 和 fileName 匹配
            var existingTask = state.downloadingTasks.find { it.url == task.table.url }

            // 如果通过 URL 找不到，尝试通过 illustId 和 fileName 匹配
            if (existingTask == null) {
                // Fallback when the stored URL differs from the callback's, for example a row
                // recorded under another URL for the same file.
                existingTask = state.downloadingTasks.find {
                    it.illustId == task.table.illustId && it.fileName == task.table.fileName
                }
            }

            if (existingTask != null) {
                // 调试日志
                Log.d("DownloadManagerVM", "更新进度: ${task.table.fileName} - ${(progress * 100).toInt()}%")

                // 更新现有任务的进度
                state.copy(
                    downloadingTasks = state.downloadingTasks.map {
                        // The same URL-or-illustId-and-fileName rule is applied again, so every
                        // matching row is updated, not only existingTask.
                        if (it.url == task.table.url || (it.illustId == task.table.illustId && it.fileName == task.table.fileName)) {
                            // 确保进度不会倒退：使用较大的进度值
                            val newProgress = maxOf(it.progress, task.table.progress)
                            // Example: a stored progress of 0.6 and a callback value of 0.4 keep
                            // 0.6, while speed, remaining time, bytes, message and state still
                            // take the callback's values.
                            it.copy(
                                progress = newProgress,
                                velocity = task.table.velocity,
                                remainTime = task.table.remainTime,
                                downloadedBytes = task.table.downloadedBytes,
                                message = task.table.message,
                                state = task.table.state
                            )
                        } else {
                            it
                        }
                    }
                )
            } else {
                // With no matching row the state is returned unchanged, and the callback only
                // advanced the throttle time.
                state
            }
        }
    }

    override fun onFinished(task: DownloadTask) {
        // Removal uses the same matching rule; the finished list is then reloaded from the manager
        // so the completed file can appear in its group.
        viewModelScope.launch {
            // 从下载中列表移除
            _uiState.update { state ->
                state.copy(
                    downloadingTasks = state.downloadingTasks.filter {
                        !(it.url == task.table.url || (it.illustId == task.table.illustId && it.fileName == task.table.fileName))
                    }
                )
            }

            // 刷新已下载列表
            loadDownloadedTasks()
        }
    }

    override fun onPause(task: DownloadTask) {
        // Only state is copied from the task; progress, speed and bytes keep their last values.
        // There is no throttle here, and a task with no row changes nothing.
        _uiState.update { state ->
            state.copy(
                downloadingTasks = state.downloadingTasks.map {
                    if (it.url == task.table.url || (it.illustId == task.table.illustId && it.fileName == task.table.fileName)) {
                        it.copy(state = task.table.state)
                    } else {
                        it
                    }
                }
            )
        }
    }

    /**
     * Removes matching rows like onFinished, but the finished list is not reloaded.
     */
    override fun onCancel(task: DownloadTask) {
        viewModelScope.launch {
            // 从下载中列表移除
            _uiState.update { state ->
                state.copy(
                    downloadingTasks = state.downloadingTasks.filter {
                        !(it.url == task.table.url || (it.illustId == task.table.illustId && it.fileName == task.table.fileName))
                    }
                )
            }
        }
    }
}
