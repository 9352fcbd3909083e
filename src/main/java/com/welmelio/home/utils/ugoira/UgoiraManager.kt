/*
 * Takes one Illust's ugoira frames from nothing to a playable result, picking up from whatever is
 * already on disk. start runs checkStep to find the furthest stage reached: an extracted frame
 * folder, a finished zip from DownloadManager, or nothing. It then resumes by showing the frames,
 * unzipping the zip, or queuing a new download. Metadata is read from SPUtils or fetched through
 * IllustManager and kept in the metadata field, which decompression and createGif need, so start
 * must run first. The instance registers as a DownloadListener when built and passes download
 * events on to UgoiraManagerListener. A finished download is unzipped into a folder named by the
 * illust id, from which createGif or createFrameAnimation build their output.
 */
package com.welmelio.home.utils.ugoira

import android.content.Context
import android.util.Log
import android.widget.ImageView

import com.blankj.utilcode.util.SPUtils
import com.welmelio.gifmaker.GifMaker
import com.welmelio.home.client.download.core.DownloadListener
import com.welmelio.home.client.download.core.DownloadManager
import com.welmelio.home.client.download.core.DownloadTask
import com.welmelio.home.client.download.database.DownloadTable
import com.welmelio.home.utils.Constant
import com.welmelio.home.utils.ugoira.UgoiraManager.UgoiraStep.DecompressFile
import com.welmelio.home.utils.ugoira.UgoiraManager.UgoiraStep.DownloadDataFile
import com.welmelio.home.utils.ugoira.UgoiraManager.UgoiraStep.FetchMetadata
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.illust.Illust
import com.welmelio.pixivhelper.illust.IllustManager
import com.welmelio.pixivhelper.illust.UgoiraFrame
import com.welmelio.pixivhelper.illust.UgoiraMetadata

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipException
import java.util.zip.ZipFile

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UgoiraManager(private val context: Context,
                    private val illust: Illust) : DownloadListener {
    companion object {
        /**
         * The frame folder, the GIF and the metadata name are all keyed by the illust id, so every
         * method here finds the same paths for the same Illust.
         */
        private fun directoryName(illust: Illust) = illust.id.toString()
        private fun gifFilename(illust: Illust) = "${directoryName(illust)}.gif"
        private fun metadataFilename(illust: Illust) = "${directoryName(illust)}.json"

        /**
         * Lets callers locate the GIF without building a manager, which would register a download
         * listener.
         */
        fun gifFile(context: Context, illust: Illust): File {
            val parentFile = Constant.getParentFile(context)
            return File(parentFile, gifFilename(illust))
        }
    }

    /**
     * Each step carries what the next stage needs: metadata to queue a download, the zip to
     * extract, or the folder to animate.
     */
    sealed class UgoiraStep(private val name: String) {
        class FetchMetadata(val metadata: UgoiraMetadata) : UgoiraStep("metadata")
        class DownloadDataFile(val file: File, val table: DownloadTable) : UgoiraStep("download")
        class DecompressFile(val file: File) : UgoiraStep("decompress")
    }

    init {
        // Registration happens at construction, before start, so download callbacks may reach this
        // instance as soon as it exists.
        DownloadManager.shared.register(this)
    }

    /**
     * Assigned only in start.
     */
    private lateinit var step: UgoiraStep
    private fun metadataName() = illust.id.toString()
    /**
     * Stays null until start runs; decompression and createGif return early while it is null.
     */
    private var metadata: UgoiraMetadata? = null
    var listener: UgoiraManagerListener? = null
    var animation: FrameAnimation? = null

    /**
     * A cached entry under the illust id is rebuilt without network access; otherwise the code
     * authorizes, loads the metadata, notifies the listener before and after, and saves it under
     * the same name.
     */
    private suspend fun fetchMetadata(): UgoiraMetadata {
        return if (SPUtils.getInstance().contains(metadataName())) {
            UgoiraMetadata(metadataName())
        } else {
            listener?.startFetchMetadata(this)
            val authorize = Authorize(context).authorizeIfNeeded()
            val metadata = IllustManager(authorize).loadUgoiraMetadata(illust.id.toString())
            listener?.startFetchMetadata(this, metadata)
            metadata.save(metadataName())
            metadata
        }
    }

    /**
     * Stages are checked from furthest to earliest. For example, with 24 frames in the metadata, a
     * folder holding 24 files returns DecompressFile; a folder holding 10 files falls through to
     * the download check.
     */
    private suspend fun checkStep(): UgoiraStep {
        // check is exist decompression file
        val directory = Constant.getParentFile(context)
        val file = File(directory, directoryName(illust))
        if (file.exists() && file.isDirectory && file.listFiles()?.size == fetchMetadata().frames.size) {
            return DecompressFile(file)
        }

        // check is exist download task
        val downloadTask = DownloadManager.shared.queryUgoriaOne(illust.id)
        if (downloadTask != null) {
            val downloadFile = downloadTask.savedFile()
            // A download that is partly written or corrupt fails the zip check, so the flow falls
            // back to FetchMetadata and queues a fresh task.
            if (downloadFile.exists() && isValidZipFile(downloadFile)) {
                return DownloadDataFile(downloadFile, downloadTask)
            }
        }
        val metadata = fetchMetadata()
        return FetchMetadata(metadata)
    }

    suspend fun start() {
        step = checkStep()
        metadata = fetchMetadata()
        // Rebinding to a local val lets the when smart-cast the var property.
        when (val step = step) {
            is DecompressFile -> listener?.onReadyToCreateAnimation(this, step.file)
            is DownloadDataFile -> {
                try {
                    decompression(step.file)
                } catch (e: ZipException) {
                    Log.e("UgoiraManager", "Failed to decompress file: ${step.file.absolutePath}, size: ${step.file.length()}")
                }
            }
            is FetchMetadata -> DownloadManager.shared.addUgoriaTask(illust, step.metadata)
        }
    }

    /**
     * Opening a ZipFile reads the zip's central directory, so a truncated file throws
     * ZipException, which is a subclass of IOException, and yields false.
     */
    private fun isValidZipFile(file: File): Boolean {
        return try {
            ZipFile(file).use { zip ->
                zip.entries()
            }
            true
        } catch (e: IOException) {
            false
        }
    }

    internal fun decompression(sourceFile: File) {
        val metadata = metadata ?: return
        val directory = Constant.getParentFile(context)
        val directoryName = illust.id.toString()
        val targetFile = File(directory, directoryName)
        if (!targetFile.exists()) {
            targetFile.mkdirs()
        }

        // check is decompressed file
        val files = targetFile.listFiles()
        // A matching count is taken as a finished extraction. Any other non-empty contents are
        // deleted so that a partial extraction is redone from scratch.
        if (files.size == metadata.frames.size) {
            listener?.startDecompressionFinish(this, sourceFile, targetFile)
            return
        } else if (files.isNotEmpty()) {
            for (it in files) {
                it.delete()
            }
        }

        ZipFile(sourceFile).use { zipFile ->
            var doneTask = 0
            val zipEntries = zipFile.entries()
            listener?.startDecompression(this, sourceFile, targetFile)
            while (zipEntries.hasMoreElements()) {
                val zipEntry: ZipEntry = zipEntries.nextElement()
                // Entries whose names resolve outside the target folder are skipped.
                val entryFile = resolveEntryFile(targetFile, zipEntry.name) ?: continue
                if (zipEntry.isDirectory) {
                    val dirs = entryFile
                    dirs.mkdirs()
                } else {
                    // Progress counts only file entries and is measured against the metadata frame
                    // count, not the number of zip entries.
                    listener?.startDecompression(this, zipEntry.name, doneTask.toLong(), metadata.frames.size.toLong())
                    BufferedInputStream(zipFile.getInputStream(zipEntry)).use { bufIs ->
                        val fileName = entryFile
                        val parent = fileName.parentFile
                        parent?.let {
                            if (!it.exists())
                                it.mkdirs()
                        }
                        fileName.createNewFile()
                        val fos = FileOutputStream(fileName)
                        BufferedOutputStream(fos).use { bos ->
                            val bytes = ByteArray(1024 * 4)
                            var len: Int
                            while (bufIs.read(bytes, 0, bytes.size).also { len = it } != -1) {
                                bos.write(bytes, 0, len)
                            }
                            bos.flush()
                        }
                    }
                    doneTask += 1
                }
            }
        }
        // Called after the zip is closed, whether or not any entries were written.
        listener?.startDecompressionFinish(this, sourceFile, targetFile)
    }

    /**
     * Both paths are canonicalized before comparing. With base /x/123, the entry "0.jpg" gives
     * /x/123/0.jpg, while "../a.jpg" gives /x/a.jpg and returns null. Adding the separator stops a
     * sibling such as /x/1234 from matching, and it also rejects an entry that resolves to the
     * base itself.
     */
    private fun resolveEntryFile(targetDir: File, entryName: String): File? {
        val base = targetDir.canonicalFile
        val file = File(base, entryName).canonicalFile
        return if (file.path.startsWith(base.path + File.separator)) file else null
    }

    /**
     * Returns the target path at once. Because encoding runs through makeGifInThread, callers
     * should learn that the GIF is done from gifMakerListener.
     */
    fun createGif(gifMakerListener: GifMaker.OnGifMakerListener): File? {
        val metadata = metadata ?: return null
        val frames = calculateFrames(metadata)
        val gifMaker = GifMaker()

        val files = ArrayList<File>()
        val delays = ArrayList<Int>()
        val directory = Constant.getParentFile(context)
        val directoryName = illust.id.toString()
        val folder = File(directory, directoryName)
        val gifFile = File(directory, "${directoryName}.gif")
        // Files and delays are built by index, so frame n's image goes with frame n's delay.
        frames.indices.forEach {
            val frame = frames[it]
            val imagePath = File(folder, frame.file)
            files.add(imagePath)
            delays.add(frame.delay)
        }
        gifMaker.makeGifInThread(files, delays, gifFile.absolutePath, gifMakerListener)
        return gifFile
    }

    fun createFrameAnimation(imageView: ImageView): FrameAnimation? {
        // Falls back to the SPUtils-cached metadata, so this can be called before start has set
        // the field.
        val metadata = metadata ?: UgoiraMetadata(metadataName())
        val directory = Constant.getParentFile(context)
        val folder = File(directory, directoryName(illust))
        if (folder.exists() && folder.isDirectory) {
            animation = FrameAnimation(context, imageView, metadata.frames, true, folder)
            return animation
        }
        return null
    }

    /**
     * Gives the greatest common divisor of all frame delays; for example, delays of 60, 90 and 120
     * give 30.
     */
    private fun calculateDelay(metadata: UgoiraMetadata): Int {
        val delayArray = IntArray(metadata.frames.size)
        metadata.frames.indices.forEach {
            delayArray[it] = metadata.frames[it].delay
        }

        return Constant.calculateGreatestCommonDivisor(delayArray)
    }

    /**
     * Copies each frame's delay and file into new UgoiraFrame objects in the same order.
     */
    private fun calculateFrames(metadata: UgoiraMetadata): ArrayList<UgoiraFrame> {
        val result = ArrayList<UgoiraFrame>()
        metadata.frames.indices.forEach {
            val frame = UgoiraFrame().apply {
                delay = metadata.frames[it].delay
                file = metadata.frames[it].file
            }
            result.add(frame)
        }
        return result
    }

    /**
     * Events are passed on without checking which illust the task belongs to.
     */
    override fun onProgress(task: DownloadTask, progress: Float) {
        listener?.onProgress(task, progress)
    }

    override fun onFinished(task: DownloadTask) {
        // Extraction runs on the IO dispatcher, and the listener's onFinished fires without
        // waiting for it. A ZipException is logged.
        CoroutineScope(Dispatchers.IO).launch {
            // Each call creates its own CoroutineScope, which is not tied to any lifecycle. The
            // zip path comes from the task's table.
            val file = task.table.savedFile()
            try {
                decompression(file)
            } catch (e: ZipException) {
                Log.e("UgoiraManager", "Failed to decompress file: ${file.absolutePath}, size: ${file.length()}")
            }
        }
        listener?.onFinished(task)
    }

    override fun onPause(task: DownloadTask) {
        listener?.onPause(task)
    }

    override fun onCancel(task: DownloadTask) {
        listener?.onCancel(task)
    }
}
