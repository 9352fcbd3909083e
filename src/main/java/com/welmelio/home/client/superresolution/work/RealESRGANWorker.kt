/*
 * Runs one Real-ESRGAN upscale as a WorkManager job and turns the job's state back into values for
 * the UI. A caller packs InputData into work Data with toWorkData, and doWork reads it back with
 * fromWorkData. doWork then decodes the temp file, upscales it while publishing progress, writes
 * the compressed result to the output dir, and returns the result's file Uri and elapsed time, or
 * an error code and message. Progress.from reads a WorkInfo with the same keys and maps it to
 * Running, Success or Failed.
 */
package com.welmelio.home.client.superresolution.work

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.zhenxiang.realesrgan.RealESRGAN
import com.zhenxiang.realesrgan.UpscalingModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Upscales one image from the worker temp dir with Real-ESRGAN and writes the result to the output
 * dir. Progress ("progress") is reported on a 0-100 scale; the result Uri is "output_uri", a
 * failure code "output_error".
 */
class RealESRGANWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    /**
     * inputFilePath is a file name inside the worker temp dir (RealESRGANWorkerManager.getTempFile).
     */
    data class InputData(
        val uniqueName: String,
        val inputFilePath: String,
        val outputFormat: OutputFormat,
        val model: UpscalingModel,
        val batchItemId: Long = -1L
    ) {
        /**
         * The format is stored by its formatName and the model by its id, so fromWorkData can
         * rebuild both. batchItemId is written even when it is still the -1 default.
         */
        fun toWorkData(): Data = workDataOf(
            KEY_UNIQUE_NAME to uniqueName,
            KEY_INPUT_FILE to inputFilePath,
            KEY_OUTPUT_FORMAT to outputFormat.formatName,
            KEY_MODEL_ID to model.id,
            KEY_BATCH_ITEM_ID to batchItemId
        )

        companion object {
            // Only the input file key is required; without it the result is null and doWork fails
            // with ERROR_INPUT. The other keys fall back: a missing unique name reuses the input
            // file name, an absent or unknown format name gives PNG, and a model id for which
            // fromId returns null gives X4_PLUS.
            fun fromWorkData(data: Data): InputData? {
                val inputFile = data.getString(KEY_INPUT_FILE) ?: return null
                return InputData(
                    data.getString(KEY_UNIQUE_NAME) ?: inputFile,
                    inputFile,
                    OutputFormat.fromFormatName(data.getString(KEY_OUTPUT_FORMAT) ?: "") ?: OutputFormat.PNG,
                    UpscalingModel.fromId(data.getInt(KEY_MODEL_ID, -1)) ?: UpscalingModel.X4_PLUS,
                    data.getLong(KEY_BATCH_ITEM_ID, -1L)
                )
            }
        }
    }

    sealed class Progress {
        /** progress is 0-100, or outside that range when unknown. */
        data class Running(val progress: Float) : Progress()
        data class Success(val executionTime: Long, val outputFileUri: Uri) : Progress()
        data class Failed(val error: String) : Progress()

        companion object {
            /**
             * Queued or blocked work reports -1, the unknown progress value. A success without an
             * output Uri becomes Failed("no output"). A failure shows its message if one was set,
             * otherwise its code, e.g. "error 2" for ERROR_DECODE or "error -1" when no code was
             * stored.
             */
            fun from(info: WorkInfo?): Progress? = when (info?.state) {
                WorkInfo.State.ENQUEUED, WorkInfo.State.BLOCKED -> Running(-1f)
                WorkInfo.State.RUNNING -> Running(info.progress.getFloat(KEY_PROGRESS, -1f))
                WorkInfo.State.SUCCEEDED -> info.outputData.getString(KEY_OUTPUT_URI)?.let {
                    Success(info.outputData.getLong(KEY_EXECUTION_TIME, 0L), Uri.parse(it))
                } ?: Failed("no output")
                WorkInfo.State.FAILED -> Failed(info.outputData.getString(KEY_ERROR_MESSAGE) ?: "error ${info.outputData.getInt(KEY_ERROR, -1)}")
                WorkInfo.State.CANCELLED -> Failed("cancelled")
                null -> null
            }
        }
    }

    /**
     * Runs on Dispatchers.Default because decoding, upscaling and compressing keep the CPU busy.
     * Each return@withContext ends the block early with a failure Result.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.Default) {
        val input = InputData.fromWorkData(inputData) ?: return@withContext failure(ERROR_INPUT, "missing input")
        val inputFile = RealESRGANWorkerManager.getTempFile(applicationContext, input.inputFilePath)
        val bitmap = BitmapFactory.decodeFile(inputFile.absolutePath)
            ?: return@withContext failure(ERROR_DECODE, "cannot decode ${inputFile.name}")
        // Timing starts after decoding, so executionTime covers the upscale plus compressing and
        // writing the file.
        val start = System.currentTimeMillis()
        try {
            setProgress(workDataOf(KEY_PROGRESS to 0f))
            // The callback is not a suspend function, so runBlocking bridges it to the suspending
            // setProgress. p is multiplied by 100, e.g. 0.42 becomes 42, to fit the 0-100 scale
            // that Progress.Running reads.
            val output = RealESRGAN().upscale(input.model, bitmap) { p ->
                runBlocking { setProgress(workDataOf(KEY_PROGRESS to p * 100f)) }
            }
            bitmap.recycle()
            // The name is uniqueName with its extension swapped for the format's extension and a
            // scale suffix added, e.g. "_4x" when the model's scale is 4.
            val outputFile = File(RealESRGANWorkerManager.getOutputDir(applicationContext),
                input.uniqueName.replaceFileExtension(input.outputFormat.extension).addFileNameSuffix("_${input.model.scale}x"))
            // Quality 100 is passed for every format; PNG is lossless and ignores it.
            outputFile.outputStream().use { output.compress(input.outputFormat.compressFormat, 100, it) }
            output.recycle()
            // The temp input is deleted only once the output has been written, so any earlier
            // return or throw leaves it on disk.
            inputFile.delete()
            Result.success(workDataOf(
                KEY_OUTPUT_URI to Uri.fromFile(outputFile).toString(),
                KEY_EXECUTION_TIME to System.currentTimeMillis() - start
            ))
        } catch (e: Throwable) {
            // Any Throwable is reported as ERROR_UPSCALE, including one raised while compressing
            // or writing the output file. The message falls back to toString when the Throwable
            // has no message.
            failure(ERROR_UPSCALE, e.message ?: e.toString())
        }
    }

    private fun failure(code: Int, message: String): Result =
        Result.failure(workDataOf(KEY_ERROR to code, KEY_ERROR_MESSAGE to message))

    /**
     * The public keys name the progress and output values that Progress.from reads; the private
     * ones are used only by InputData's two conversions.
     */
    companion object {
        const val KEY_PROGRESS = "progress"
        const val KEY_OUTPUT_URI = "output_uri"
        const val KEY_ERROR = "output_error"
        const val KEY_ERROR_MESSAGE = "output_error_message"
        const val KEY_EXECUTION_TIME = "execution_time"
        private const val KEY_UNIQUE_NAME = "unique_name"
        private const val KEY_INPUT_FILE = "input_file"
        private const val KEY_OUTPUT_FORMAT = "output_format"
        private const val KEY_MODEL_ID = "model_id"
        private const val KEY_BATCH_ITEM_ID = "batch_item_id"

        const val ERROR_INPUT = 1
        const val ERROR_DECODE = 2
        const val ERROR_UPSCALE = 3
    }
}
