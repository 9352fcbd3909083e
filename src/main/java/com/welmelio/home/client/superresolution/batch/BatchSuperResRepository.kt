/*
 * Keeps a persistent queue of batch upscaling jobs. Input images are first copied from content
 * URIs into a private no-backup folder, and then rows are stored through a DAO whose flow lets
 * callers watch the queue. A runner fetches a pending row, marks it running, copies its file into
 * the worker's temp folder and records success or failure. Status is written as raw integers
 * matching the constants in BatchSuperResItem.
 */
package com.welmelio.home.client.superresolution.batch

import android.content.Context
import android.net.Uri
import com.welmelio.home.client.superresolution.work.OutputFormat
import com.welmelio.home.client.superresolution.work.RealESRGANWorkerManager
import com.zhenxiang.realesrgan.UpscalingModel
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

internal fun getBatchTempDir(context: Context): File {
    val dir = File(context.noBackupFilesDir, "superres_batch")
    if (!dir.isDirectory) {
        dir.mkdirs()
    }
    return dir
}

class BatchSuperResRepository(private val context: Context) {
    private val db = createBatchSuperResDatabase(context)
    private val dao = db.batchSuperResDao()
    private val batchDir = getBatchTempDir(context)

    fun observeQueue(): Flow<List<BatchSuperResItem>> = dao.observeAll()

    suspend fun addFromUris(
        uris: List<Uri>,
        outputFormat: OutputFormat,
        model: UpscalingModel,
    ): List<Long> = withContext(Dispatchers.IO) {
        // New rows are numbered after the current highest sortOrder, so an empty queue starts at
        // 1. For example, an existing maximum of 5 with three URIs gives 6, 7 and 8.
        val maxSortOrder = dao.getAll().maxOfOrNull { it.sortOrder } ?: 0
        val items = uris.mapIndexed { index, uri ->
            val fileName = uri.lastPathSegment ?: "image_${index + 1}"
            // The extension falls back to png when the name has no dot, and any value other than
            // png, jpg, jpeg or webp is also stored as png, so photo.HEIC becomes png.
            val extension = fileName.substringAfterLast('.', "png").lowercase()
            val safeExtension = when (extension) {
                "png", "jpg", "jpeg", "webp" -> extension
                else -> "png"
            }
            BatchSuperResItem(
                tempFileName = "batch_${System.currentTimeMillis()}_$index.$safeExtension",
                displayLabel = fileName,
                outputFormatName = outputFormat.formatName,
                modelId = model.id,
                status = 0,
                sortOrder = index + maxSortOrder + 1,
            )
        }
        // Save files to batch dir first, then insert DB records
        items.forEachIndexed { index, item ->
            if (index < uris.size) {
                // Copying happens before the insert. If openInputStream returns null, no file is
                // written, but the row is still inserted.
                copyUriToTemp(uris[index], File(batchDir, item.tempFileName))
            }
        }
        dao.insertAll(items)
    }

    private fun copyUriToTemp(uri: Uri, dest: File) {
        val inputStream: InputStream? = context.contentResolver.openInputStream(uri)
        inputStream?.use { input ->
            FileOutputStream(dest).use { output ->
                input.copyTo(output)
            }
        }
    }

    // Status values: 0 pending, 1 running, 2 success, 3 failed, 4 cancelled
    suspend fun getNextPending(): BatchSuperResItem? = dao.getFirstWithStatus(0)

    suspend fun getFirstRunning(): BatchSuperResItem? = dao.getFirstWithStatus(1)

    suspend fun markRunning(id: Long) {
        val item = dao.getById(id) ?: return
        dao.update(item.copy(status = 1))
    }

    suspend fun updateResult(id: Long, success: Boolean, outputUri: String?, errorCode: Int?) {
        val status = if (success) 2 else 3
        dao.updateResult(id, status, outputUri, errorCode)
    }

    suspend fun markCancelled(id: Long) {
        val item = dao.getById(id) ?: return
        dao.update(item.copy(status = 4))
    }

    suspend fun updateItem(item: BatchSuperResItem) {
        dao.update(item)
    }

    suspend fun clearCompleted() {
        dao.deleteCompleted()
    }

    suspend fun deleteItem(id: Long) {
        dao.deleteById(id)
    }

    suspend fun deleteAll() {
        dao.deleteAll()
    }

    suspend fun retryItem(id: Long) {
        val item = dao.getById(id) ?: return
        dao.update(item.copy(status = 0, outputUri = null, errorCode = null))
    }

    /**
     * Turns every status 1 row back into 0, so items left running can be picked up again.
     */
    suspend fun markStaleRunningAsPending() {
        dao.updateStatus(1, 0)
    }

    /**
     * Puts a pending item ahead of the other pending ones by giving it a sortOrder one below the
     * current minimum. For example, with pending orders 4, 5 and 9, the item at 9 becomes 3. Items
     * that are not pending, or are already first, are left unchanged.
     */
    suspend fun movePendingItemToFront(id: Long) {
        val item = dao.getById(id) ?: return
        if (item.status != 0) return
        val minPendingSortOrder = dao.getMinPendingSortOrder() ?: item.sortOrder
        if (item.sortOrder <= minPendingSortOrder) return
        dao.update(item.copy(sortOrder = minPendingSortOrder - 1))
    }

    suspend fun getById(id: Long): BatchSuperResItem? = dao.getById(id)

    /**
     * Copies the batch input into superres_temp_images under a name built from the item id, keeps
     * the extension, and returns that name for the worker. A missing source file throws.
     */
    suspend fun copyBatchItemToWorkerTemp(item: BatchSuperResItem): String = withContext(Dispatchers.IO) {
        val workerDir = File(context.noBackupFilesDir, "superres_temp_images")
        if (!workerDir.exists()) workerDir.mkdirs()
        val ext = item.tempFileName.substringAfterLast('.', "png")
        val workerFileName = "batch_run_${item.id}.$ext"
        val source = File(batchDir, item.tempFileName)
        val target = File(workerDir, workerFileName)
        source.inputStream().use { input ->
            target.outputStream().use { output ->
                input.copyTo(output)
            }
        }
        workerFileName
    }

    fun getWorkerTempFile(fileName: String): File = RealESRGANWorkerManager.getTempFile(context, fileName)

    suspend fun countPending(): Int = dao.countPending()

    suspend fun countSuccess(): Int = dao.countSuccess()

    suspend fun countFailed(): Int = dao.countFailed()

    /**
     * Returns an empty string when the input file no longer exists.
     */
    fun getThumbnailPath(item: BatchSuperResItem): String {
        val f = File(batchDir, item.tempFileName)
        return if (f.exists()) f.absolutePath else ""
    }
}
