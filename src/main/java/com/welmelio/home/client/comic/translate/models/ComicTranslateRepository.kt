package com.welmelio.home.client.comic.translate.models

import android.util.Log
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 漫画翻译仓库，负责管理翻译任务数据
 * 
 * 功能：
 * 1. 管理任务列表状态（Mutable 和 Read-only）
 * 2. 提供任务加载、添加、更新方法
 * 3. 提供基于 sourceId 和 pageIndex 的查询方法
 * 4. 提供特定工具方法（完成翻译、翻译页数统计等）
 * 
 * @param translateService 翻译服务实例，用于加载远程任务数据
 */
@Singleton
class ComicTranslateRepository @Inject constructor(
    private val translateService: ComicTranslateService
) {
    companion object {
        private const val TAG = "ComicTranslateRepository"
    }

    /**
     * SupervisorJob keeps the scope running after one load fails, so later loads can still run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    
    /** 任务列表，MutableStateFlow用于内部修改 */
    private val _tasks = MutableStateFlow<List<ComicTranslateTaskResponse>>(emptyList())
    
    /** 任务列表 */
    val tasks: StateFlow<List<ComicTranslateTaskResponse>> = _tasks.asStateFlow()
    
    /** 加载状态 */
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /** 加载进行中时收到的新加载请求，当前加载结束后再执行一次 */
    @Volatile
    private var reloadPending: Boolean = false
    
    /** 当前用户ID */
    private var currentUserId: Long? = null
    
    /** 是否已初始化（首次调用 initialize 后为 true） */
    private var isInitialized: Boolean = false
    
    /**
     * 初始化仓库，加载用户任务
     * 
     * @param userId 用户ID
     */
    fun initialize(userId: Long) {
        // A repeat call for the same user does nothing while tasks are held, so callers can call this freely.
        if (isInitialized && currentUserId == userId && tasks.value.isNotEmpty()) {
            Log.d(TAG, "initialize: already initialized for userId=$userId")
            return
        }
        Log.d(TAG, "initialize: initializing for userId=$userId")
        // Tasks are reloaded when the user changes or when no tasks are held yet. When the same
        // user already has tasks in memory, they are kept as they are.
        val needsLoad = currentUserId != userId || tasks.value.isEmpty()
        currentUserId = userId
        isInitialized = true
        if (!needsLoad) {
            Log.d(TAG, "initialize: local data present (${tasks.value.size} tasks), skip network load")
            return
        }
        loadUserTasks(userId)
    }
    
    /**
     * 确保仓库已初始化
     *
     * @param userId 用户ID
     */
    fun ensureInitialized(userId: Long) {
        initialize(userId)
    }
    
    /**
     * 加载用户任务
     * 
     * @param userId 用户ID
     */
    fun loadUserTasks(userId: Long) {
        // The flag is checked and set here in one step. A call made while a load is running is
        // queued once and runs after that load finishes.
        reloadPending = true
        if (!_isLoading.compareAndSet(false, true)) {
            Log.d(TAG, "loadUserTasks: skip, load already in progress for userId=$userId")
            return
        }
        reloadPending = false
        Log.d(TAG, "loadUserTasks: loading tasks for userId=$userId")
        scope.launch {
            try {
                translateService.getUserTasks(userId)
                    .onSuccess { taskList ->
                        Log.d(TAG, "loadUserTasks: loaded ${taskList.size} tasks")
                        // The server list replaces the whole local list, including any tasks added
                        // through addTask.
                        _tasks.value = taskList
                        
                        // 打印任务列表详情
                        if (Log.isLoggable(TAG, Log.VERBOSE)) {
                            if (taskList.isEmpty()) {
                                Log.v(TAG, "loadUserTasks: task list is empty")
                            } else {
                                Log.v(TAG, "loadUserTasks: ===== Task List Start =====")
                                taskList.forEachIndexed { index, task ->
                                    val taskId = task.taskId
                                    val status = task.status
                                    val progress = task.progress
                                    Log.v(TAG, "loadUserTasks: Task #${index + 1}: taskId=$taskId, status=$status, progress=$progress")
                                }
                                Log.v(TAG, "loadUserTasks: ===== Task List End =====")
                            }
                        }
                    }
                    .onFailure { e ->
                        Log.e(TAG, "loadUserTasks: failed to load tasks", e)
                        e.printStackTrace()
                    }
            } finally {
                // The flag is cleared even on failure or cancellation, so later loads are not
                // blocked.
                _isLoading.value = false
                if (reloadPending) {
                    currentUserId?.let { loadUserTasks(it) }
                }
            }
        }
    }
    
    /**
     * 添加新任务到列表
     * 
     * @param task 新创建的任务
     */
    fun addTask(task: ComicTranslateTaskResponse) {
        Log.d(TAG, "addTask: adding task taskId=${task.taskId}, sourceId=${task.sourceId}, pageIndex=${task.pageIndex}")
        // The new task goes to the front, so getTranslationForPage finds it first until the reload
        // replaces the list.
        _tasks.value = listOf(task) + _tasks.value
        currentUserId?.let {
            Log.d(TAG, "addTask: refreshing tasks after add")
            // If a load is already running, this refresh runs after it finishes.
            loadUserTasks(it)
        }
    }
    
    /**
     * 更新指定任务的状态
     * 
     * @param taskId 任务ID
     * @param updater 更新函数
     */
    fun updateTask(taskId: Long, updater: (ComicTranslateTaskResponse) -> ComicTranslateTaskResponse) {
        Log.d(TAG, "updateTask: updating task taskId=$taskId")
        // Every task with this id is updated. If none match, the list is unchanged but is still
        // reassigned.
        _tasks.value = _tasks.value.map { task ->
            if (task.taskId == taskId) updater(task) else task
        }
    }
    
    /**
     * 根据源信息获取任务列表
     * 
     * @param sourceId 源ID（如漫画ID）
     * @param sourcePlatform 源平台（默认为 "pixiv"）
     * @return 匹配的任务列表
     */
    fun getTasksBySource(
        sourceId: String,
        sourcePlatform: String = "pixiv"
    ): List<ComicTranslateTaskResponse> {
        // Both sourceId and sourcePlatform must match exactly. The platform defaults to "pixiv".
        val filtered = _tasks.value.filter { task ->
            task.sourceId == sourceId && task.sourcePlatform == sourcePlatform
        }
        Log.d(TAG, "getTasksBySource: sourceId=$sourceId, sourcePlatform=$sourcePlatform, found ${filtered.size} tasks")
        return filtered
    }
    
    /**
     * 根据源和页面信息获取已完成的翻译任务
     * 
     * @param sourceId 源ID（如漫画ID）
     * @param sourcePlatform 源平台（默认为 "pixiv"）
     * @return 已完成的翻译任务列表
     */
    fun getCompletedTranslations(
        sourceId: String,
        sourcePlatform: String = "pixiv"
    ): List<ComicTranslateTaskResponse> {
        val tasks = getTasksBySource(sourceId, sourcePlatform)
        val completed = tasks.filter { task ->
            task.status == TaskStatus.COMPLETED
        }
        Log.d(TAG, "getCompletedTranslations: sourceId=$sourceId, found ${completed.size} completed tasks")
        return completed
    }
    
    /**
     * 获取指定页面的翻译任务
     * 
     * @param sourceId 源ID（如漫画ID）
     * @param pageIndex 页面索引
     * @param sourcePlatform 源平台（默认为 "pixiv"）
     * @return 匹配的翻译任务，如果不存在则返回 null
     */
    fun getTranslationForPage(
        sourceId: String,
        pageIndex: Int,
        sourcePlatform: String = "pixiv"
    ): ComicTranslateTaskResponse? {
        val tasks = getTasksBySource(sourceId, sourcePlatform)
        // Several tasks may exist for one page. The first one in list order is returned, whatever
        // its status.
        val task = tasks.firstOrNull { task ->
            task.pageIndex == pageIndex
        }
        Log.d(TAG, "getTranslationForPage: sourceId=$sourceId, pageIndex=$pageIndex, found=${task != null}")
        return task
    }
    
    /**
     * 检查指定页面是否已翻译
     * 
     * @param sourceId 源ID（如漫画ID）
     * @param pageIndex 页面索引
     * @param sourcePlatform 源平台（默认为 "pixiv"）
     * @return 是否已翻译
     */
    fun isPageTranslated(
        sourceId: String,
        pageIndex: Int,
        sourcePlatform: String = "pixiv"
    ): Boolean {
        // A page with no task counts as not translated.
        val isTranslated = getTranslationForPage(sourceId, pageIndex, sourcePlatform)?.status == TaskStatus.COMPLETED
        Log.d(TAG, "isPageTranslated: sourceId=$sourceId, pageIndex=$pageIndex, isTranslated=$isTranslated")
        return isTranslated
    }
    
    /**
     * 获取指定漫画已翻译的页数
     * 
     * @param sourceId 源ID（如漫画ID）
     * @param sourcePlatform 源平台（默认为 "pixiv"）
     * @return 已翻译的页数
     */
    fun getTranslatedPageCount(
        sourceId: String,
        sourcePlatform: String = "pixiv"
    ): Int {
        // This counts completed tasks, not distinct pages. Two completed tasks for page 3 give 2.
        val count = getCompletedTranslations(sourceId, sourcePlatform).size
        Log.d(TAG, "getTranslatedPageCount: sourceId=$sourceId, count=$count")
        return count
    }
    
    /**
     * 清理所有资源（调用 scope 的 cancel）
     */
    fun cleanup() {
        Log.d(TAG, "cleanup: cleaning up repository")
        // After cancel, launches on this scope never run their body, so loadUserTasks no longer
        // loads anything.
        scope.cancel()
    }
}
