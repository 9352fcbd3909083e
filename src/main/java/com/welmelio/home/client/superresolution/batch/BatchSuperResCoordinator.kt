/*
 * Runs a queue of batch upscaling items one at a time through a single WorkManager unique work
 * named "batch_superres", keeping database rows, a saved current item id and in-memory flows in
 * step. enqueueNextIfPossible picks the next pending row, charges non-premium users one use, marks
 * the row running, saves its id and enqueues a RealESRGANWorker request. The LiveData observer set
 * up in init turns RUNNING progress into currentItemProgress and sends finished states to
 * onWorkFinished or onWorkCancelled; a finish chains into the next enqueue. currentItemId and
 * currentWorkId are shared by the observer, IO coroutines and the public calls, and callbacks
 * whose work id differs from currentWorkId are dropped.
 */
package com.welmelio.home.client.superresolution.batch

import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.welmelio.home.client.superresolution.SuperResolutionUsageManager
import com.welmelio.home.client.superresolution.work.OutputFormat
import com.welmelio.home.client.superresolution.work.RealESRGANWorker
import com.welmelio.home.utils.isPremiumUser
import com.zhenxiang.realesrgan.UpscalingModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BatchSuperResCoordinator(private val context: Context) {
    val repository = BatchSuperResRepository(context)
    private val workManager: WorkManager = WorkManager.getInstance(context)
    /**
     * Coroutines run in the process lifecycle scope, so they are not tied to any screen.
     */
    private val scope = ProcessLifecycleOwner.get().lifecycleScope

    /**
     * Set true on enqueue or on an observed RUNNING state, and false after finish, cancel, pause,
     * removal of the current item or stale-row recovery.
     */
    private val _isBatchRunning = MutableStateFlow(false)
    /** 真实的运行状态：由 WorkManager 的 Work 状态驱动，而非依赖 DB 的 pending/running 计数 */
    val isBatchRunning: StateFlow<Boolean> = _isBatchRunning.asStateFlow()

    fun observeQueue() = repository.observeQueue()

    /** 正在处理的任务 id */
    @Volatile
    private var currentItemId: Long? = null

    /** 当前正在运行的 Work 的 id */
    @Volatile
    private var currentWorkId: java.util.UUID? = null

    /**
     * Holds the item id and a 0..1 fraction; null when no item is being shown.
     */
    private val _currentItemProgress = MutableStateFlow<Pair<Long, Float>?>(null)
    /** 当前处理中的任务及其进度（0f ~ 1f） */
    val currentItemProgress: StateFlow<Pair<Long, Float>?> = _currentItemProgress.asStateFlow()

    /**
     * The launched coroutine only registers the LiveData observer and then completes; the observer
     * stays bound to the process lifecycle owner.
     */
    private var observerJob: Job

    init {
        // 进程刚起来时尽早把“伪 running”纠正回 pending
        scope.launch(Dispatchers.IO) {
            // This resets rows only when no unfinished unique work exists, so a batch still
            // running in WorkManager keeps its running row.
            recoverStaleRunningItems()
        }

        observerJob = scope.launch(Dispatchers.Main) {
            workManager.getWorkInfosForUniqueWorkLiveData("batch_superres").observe(
                ProcessLifecycleOwner.get()
            ) { infos ->
                val info = infos.firstOrNull() ?: return@observe
                when (info.state) {
                    WorkInfo.State.RUNNING -> {
                        // 用持久化记录恢复 currentItemId / currentWorkId（进程重启后 currentWorkId 会丢失）
                        if (currentItemId == null) {
                            // The id written with commit in enqueueNextIfPossible is the first
                            // source after a restart; the -1 default and any value <= 0 count as
                            // absent.
                            val prefs = context.getSharedPreferences("batch_superres_prefs", Context.MODE_PRIVATE)
                            val savedId = prefs.getLong("current_item_id", -1L)
                            if (savedId > 0L) {
                                currentItemId = savedId
                                currentWorkId = info.id
                            } else {
                                // 没有持久化记录但 Work 在运行（当前进程重启后重新观察到的旧 Work），
                                // 从 running item 推断
                                scope.launch(Dispatchers.IO) {
                                    // If no row is running either, nothing is tracked and this
                                    // RUNNING callback shows no progress.
                                    val running = repository.getFirstRunning() ?: return@launch
                                    val id = running.id
                                    // 从 WorkInfo 的进度重新初始化进度条
                                    val workInfoSnapshot = workManager.getWorkInfosForUniqueWork("batch_superres").get()
                                    val progressPair = workInfoSnapshot.firstOrNull()
                                        ?.takeIf { it.state == WorkInfo.State.RUNNING }
                                        ?.let { wi ->
                                            val raw = wi.progress.getFloat("progress", -1f)
                                            // Values from 0 to 100 are divided by 100, so 40 gives
                                            // 0.4; values above 100 are clamped to 1; negatives,
                                            // including the -1 default for a missing key, give 0.
                                            val normalized = when {
                                                raw in 0f..100f -> raw / 100f
                                                raw >= 0f -> raw.coerceIn(0f, 1f)
                                                else -> 0f
                                            }
                                            id to normalized
                                        }
                                    withContext(Dispatchers.Main) {
                                        // Rechecked on Main because another path may have set
                                        // currentItemId during the IO lookup; whichever path sets
                                        // it first wins.
                                        if (currentItemId == null) {
                                            currentItemId = id
                                            currentWorkId = info.id
                                            _isBatchRunning.value = true
                                            progressPair?.let { (itemId, p) ->
                                                _currentItemProgress.value = itemId to p
                                            }
                                        }
                                    }
                                }
                                // Ends this callback; progress comes from the coroutine above or
                                // from the next RUNNING callback.
                                return@observe
                            }
                        }
                        // With no known item, progress is not published and the running flag is
                        // left unchanged.
                        val itemId = currentItemId ?: return@observe
                        _isBatchRunning.value = true
                        val raw = info.progress.getFloat("progress", -1f)
                        // Same normalization as in the restart path: 75 becomes 0.75.
                        val normalized = when {
                            raw in 0f..100f -> raw / 100f
                            raw >= 0f -> raw.coerceIn(0f, 1f)
                            else -> 0f
                        }
                        _currentItemProgress.value = itemId to normalized
                    }
                    // The output URI comes from the worker's "output_uri" output; onWorkFinished
                    // drops the call if the work id is stale.
                    WorkInfo.State.SUCCEEDED -> {
                        _currentItemProgress.value = null
                        scope.launch(Dispatchers.IO) {
                            onWorkFinished(
                                workInfo = info,
                                success = true,
                                outputUri = info.outputData.getString("output_uri"),
                                errorCode = null
                            )
                        }
                    }
                    // errorCode is -1 when the worker wrote no "output_error" value.
                    WorkInfo.State.FAILED -> {
                        _currentItemProgress.value = null
                        scope.launch(Dispatchers.IO) {
                            onWorkFinished(
                                workInfo = info,
                                success = false,
                                outputUri = null,
                                errorCode = info.outputData.getInt("output_error", -1)
                            )
                        }
                    }
                    WorkInfo.State.CANCELLED -> {
                        // 当前跟踪的 Work 被取消 —— 先清空进度，
                        // 再通过 onWorkCancelled 处理当前 item；其他 Work 的取消回调直接忽略
                        if (info.id != currentWorkId) return@observe
                        _currentItemProgress.value = null
                        scope.launch(Dispatchers.IO) {
                            onWorkCancelled()
                        }
                    }
                    else -> Unit
                }
            }
        }
    }

    fun startOrResume() {
        scope.launch(Dispatchers.IO) {
            recoverStaleRunningItems()
            // Enqueues only when nothing is enqueued, blocked or running, so calling this during a
            // batch does nothing.
            if (!hasUnfinishedWork()) {
                enqueueNextIfPossible()
            }
        }
    }

    /** True while the batch work is enqueued, blocked or running. A failed query counts as none. */
    private fun hasUnfinishedWork() = runCatching {
        // The blocking future get() is only reached from IO-dispatched code.
        workManager.getWorkInfosForUniqueWork("batch_superres")
            .get()
            .any { !it.state.isFinished }
    }.getOrDefault(false)

    private suspend fun onWorkFinished(workInfo: WorkInfo, success: Boolean, outputUri: String?, errorCode: Int?) {
        // Tracking state is cleared before the database update, then the running flag drops and
        // the next item is enqueued; the chain continues until no pending row remains or a usage
        // charge is refused.
        val itemId = currentItemId ?: return
        // 如果传入的 WorkInfo 不是当前正在跟踪的 Work（例如旧 Work 的状态回调晚到），直接丢弃
        if (workInfo.id != currentWorkId) return

        // Job 已结束：清除持久化的 currentItemId
        clearSavedCurrentItemId()

        currentWorkId = null
        currentItemId = null
        _currentItemProgress.value = null

        repository.updateResult(id = itemId, success = success, outputUri = outputUri, errorCode = errorCode)
        _isBatchRunning.value = false

        // 继续下一个（如果有）
        enqueueNextIfPossible()
    }

    /**
     * 处理 Work 被取消的场景：通知仓库当前 item 被取消，并清空运行状态。
     */
    private suspend fun onWorkCancelled() {
        // Unlike onWorkFinished, this does not enqueue the next item, so the queue stays stopped
        // until startOrResume or runItemNow.
        val itemId = currentItemId
        if (itemId != null) {
            repository.markCancelled(itemId)
        }

        clearSavedCurrentItemId()

        currentWorkId = null
        currentItemId = null
        _currentItemProgress.value = null

        _isBatchRunning.value = false
    }

    private fun clearSavedCurrentItemId() {
        val prefs = context.getSharedPreferences("batch_superres_prefs", Context.MODE_PRIVATE)
        // apply writes asynchronously, unlike the commit used when the id is saved.
        prefs.edit().remove("current_item_id").apply()
    }

    /**
     * 进程重启后，DB 里可能有上次 running 未来得及重置的记录。
     * 只有在确认 WorkManager 里没有 running Work 时才回退。
     */
    private suspend fun recoverStaleRunningItems() = withContext(Dispatchers.IO) {
        // An unfinished batch work leaves database rows and in-memory state untouched.
        if (hasUnfinishedWork()) return@withContext

        repository.markStaleRunningAsPending()

        // 清空持久化的 currentItemId
        clearSavedCurrentItemId()
        currentItemId = null
        currentWorkId = null
        _currentItemProgress.value = null
        _isBatchRunning.value = false
    }

    private suspend fun enqueueNextIfPossible() {
        // 在 IO 上做 DB / 文件操作与“消费一次”判定
        withContext(Dispatchers.IO) {
            // An empty queue returns here without changing state, so the running flag stays as it
            // was.
            val next = repository.getNextPending() ?: return@withContext

            // 高级权限判定：非高级用户每处理一张消耗一次次数，次数不足则停止
            val isPremium = isPremiumUser(context)
            if (!isPremium) {
                // A refused charge stops here: the row stays pending and no work is enqueued.
                val allowed = SuperResolutionUsageManager.consumeOne(context)
                if (!allowed) return@withContext
            }

            // 复制一份输入文件给 Worker 使用
            val inputPath = repository.copyBatchItemToWorkerTemp(next)

            // An unknown format name falls back to PNG and an unknown model id falls back to
            // X4_PLUS.
            val outputFormat = OutputFormat.fromFormatName(next.outputFormatName) ?: OutputFormat.PNG
            val model = UpscalingModel.fromId(next.modelId) ?: UpscalingModel.X4_PLUS

            // 标记为 running（意味着“当前正在处理该任务”）
            repository.markRunning(next.id)

            // 提前写入 currentItemId，确保 Work 刚一进入 RUNNING 状态就能被正确关联
            currentItemId = next.id
            // Set before the work exists so the UI reflects the start at once.
            _isBatchRunning.value = true

            // 同步持久化到 SharedPreferences（commit 而非 apply），进程被杀时写入已经落盘
            context.getSharedPreferences("batch_superres_prefs", Context.MODE_PRIVATE)
                .edit()
                .putLong("current_item_id", next.id)
                .commit()

            // The display label is used as the name; if it is empty, an item with id 7 gets
            // "batch_7.png".
            val uniqueName = next.displayLabel.ifEmpty { "batch_${next.id}.png" }
            val input = RealESRGANWorker.InputData(
                uniqueName = uniqueName,
                inputFilePath = inputPath,
                outputFormat = outputFormat,
                model = model,
                batchItemId = next.id
            )

            val workRequest = OneTimeWorkRequest.Builder(RealESRGANWorker::class.java)
                .setInputData(input.toWorkData())
                .build()

            // 记录本次创建的 Work id，用于后续精确过滤回调
            currentWorkId = workRequest.id

            // With KEEP, an unfinished work already under this name stays in place instead of this
            // request.
            workManager.enqueueUniqueWork(
                "batch_superres",
                ExistingWorkPolicy.KEEP,
                workRequest
            )
        }
    }

    fun pause() {
        val id = currentItemId
        // Cleared before cancelling so the CANCELLED callback fails the id check, and the reset
        // below runs instead of onWorkCancelled.
        currentWorkId = null
        workManager.cancelUniqueWork("batch_superres")

        scope.launch(Dispatchers.IO) {
            // 当前 item 仍在运行时重置其状态
            if (id != null) {
                val item = repository.getById(id)
                // Only a row still marked running is reset; finished or missing rows are left
                // alone.
                if (item != null && item.isRunning) {
                    repository.updateItem(item.copy(status = 0))
                }
            }
            currentItemId = null
            currentWorkId = null
            _currentItemProgress.value = null
            _isBatchRunning.value = false
        }
    }

    fun clearCompleted() = scope.launch(Dispatchers.IO) {
        repository.clearCompleted()
    }

    /**
     * 删除队列中的单个任务。
     * 若该任务正在处理中（正在执行的 Work），先取消 Work 并删除记录，
     * 再重置状态并从下一个 pending 继续。
     */
    fun removeItem(id: Long) {
        scope.launch(Dispatchers.IO) {
            // Items other than the current one are only deleted from the database; the running
            // work is not touched.
            if (id != currentItemId) {
                // 非当前任务，直接删除 DB 记录
                repository.deleteItem(id)
                return@launch
            }
            // 当前任务：取消 Work，删除记录，同步更新内存状态（不依赖旧 WorkInfo 回调），
            // 最后主动推进下一个。
            currentWorkId = null
            workManager.cancelUniqueWork("batch_superres")
            repository.deleteItem(id)
            currentItemId = null
            _currentItemProgress.value = null
            _isBatchRunning.value = false
            // 推进下一个
            enqueueNextIfPossible()
        }
    }

    /** 重试指定任务。 */
    fun retryItem(id: Long) = scope.launch(Dispatchers.IO) {
        // Only the repository row changes; no work is started here.
        repository.retryItem(id)
    }

    /**
     * 将指定 Pending 任务“提到前面”；当前没有任务在处理时立即开始。
     */
    fun runItemNow(id: Long) {
        scope.launch(Dispatchers.IO) {
            repository.movePendingItemToFront(id)
            // While a batch runs, the moved item waits for the chain in onWorkFinished; otherwise
            // the next pending row is enqueued at once.
            if (!_isBatchRunning.value) {
                enqueueNextIfPossible()
            }
        }
    }

    fun deleteAll() = scope.launch(Dispatchers.IO) {
        // pause cancels the work right away but does its row reset in a separate coroutine, so
        // that reset is not ordered against deleteAll below.
        pause()
        repository.deleteAll()
    }
}
