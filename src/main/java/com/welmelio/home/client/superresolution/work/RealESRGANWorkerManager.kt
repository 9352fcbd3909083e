/*
 * Starts single-image upscaling jobs and lets observers follow the one started most recently.
 * beginWork enqueues a RealESRGANWorker under one unique name, replacing any earlier job, and
 * records its id in currentWorkId. workProgressFlow follows that id's WorkInfo through
 * Progress.from. The worker shares the companion's directory helpers: it reads its input from the
 * temp dir and writes its result to the output dir.
 */
package com.welmelio.home.client.superresolution.work

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import java.io.File
import java.util.UUID
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * Runs single-image upscaling as the unique work "superres_single" and exposes the progress of the
 * current work.
 */
class RealESRGANWorkerManager(private val context: Context) {
    private val workManager = WorkManager.getInstance(context)
    /**
     * Each change makes flatMapLatest drop the previous id's WorkInfo flow, so only one job is
     * observed at a time.
     */
    private val currentWorkId = MutableStateFlow<UUID?>(null)

    /** The current work id with its progress; null when no work is tracked. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val workProgressFlow: Flow<Pair<UUID, RealESRGANWorker.Progress?>?> = currentWorkId.flatMapLatest { id ->
        if (id == null) flowOf(null)
        else workManager.getWorkInfoByIdFlow(id).map { id to RealESRGANWorker.Progress.from(it) }
    }

    /**
     * The file name carries the current millisecond, so two calls within the same millisecond
     * return the same File.
     */
    fun createTempImageFile(): File = getTempFile(context, "input_${System.currentTimeMillis()}.png")

    fun beginWork(inputData: RealESRGANWorker.InputData) {
        val request = OneTimeWorkRequest.Builder(RealESRGANWorker::class.java)
            .setInputData(inputData.toWorkData())
            .build()
        // REPLACE cancels any unfinished job under the same name before this one starts. The
        // request id is published only after enqueueing, and workProgressFlow then switches to it.
        workManager.enqueueUniqueWork(UNIQUE_WORK_NAME, ExistingWorkPolicy.REPLACE, request)
        currentWorkId.value = request.id
    }

    fun clearCurrentWorkProgress() {
        // Stops tracking without cancelling the work; workProgressFlow then emits null.
        currentWorkId.value = null
    }

    companion object {
        private const val UNIQUE_WORK_NAME = "superres_single"

        /** Worker input files live in noBackupFilesDir/superres_temp_images. */
        fun getTempFile(context: Context, fileName: String): File {
            // Files under noBackupFilesDir are excluded from automatic backup.
            val dir = File(context.noBackupFilesDir, "superres_temp_images")
            if (!dir.exists()) dir.mkdirs()
            return File(dir, fileName)
        }

        fun getOutputDir(context: Context): File {
            val dir = File(context.filesDir, "superres_output")
            if (!dir.exists()) dir.mkdirs()
            return dir
        }
    }
}
