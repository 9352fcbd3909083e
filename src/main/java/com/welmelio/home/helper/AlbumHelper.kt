/*
 * Saves downloaded images either to the download location the user picked or to the shared
 * Pictures collection. The destination comes from DownloadSettings.downloadPath. A content-scheme
 * value is treated as a document tree and written through DocumentFile by writeToTree and
 * copyFileToTree. Any other value is used as a filesystem path: the file is copied with plain
 * streams and then registered with MediaStore by notifyGallery. saveImageToGalleryModern ignores
 * downloadPath and inserts into MediaStore using the pending flag. When files are copied, the
 * source's last-modified time is carried over on both routes.
 */
package com.welmelio.home.helper

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.documentfile.provider.DocumentFile
import com.welmelio.home.client.download.ui.DownloadSettings
import com.welmelio.home.utils.ResourceUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import kotlin.io.use

class AlbumHelper constructor(private val activity: Context) {

    companion object {
        var SAVE_IMAGE_REQUEST_CODE = 10
        /**
         * These are mutable and shared by every instance. saveImageToGalleryModern reads
         * ALBUM_ROOT_DIR on each call, so a change applies to later saves.
         */
        var ALBUM_ROOT_DIR = "pixivhelper"
    }

    private val savePath = Environment.getExternalStorageDirectory().absolutePath +
            File.separator +
            ALBUM_ROOT_DIR

    fun requestPermission(): Boolean {
        // True only when the download path parses with a content scheme. A plain path such as
        // "/storage/emulated/0/Pictures" has no scheme, so this returns false.
        // buildSaveDiagnostics reports this value as writableTree.
        return Uri.parse(DownloadSettings.downloadPath).scheme == "content"
    }

    private fun getMimeType(url: String): String? {
        // The extension is taken from the end of the name, so "a.png" gives "png" and then
        // "image/png". When no type is found the result is null, and callers fall back to
        // image/jpeg.
        val ext = MimeTypeMap.getFileExtensionFromUrl(url)
        if (ext != null) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
        }
        return null
    }

    fun saveImageToGallery(filename: String, inputStream: InputStream) {

        val downloadPath = DownloadSettings.downloadPath
        val downloadDirUri = Uri.parse(downloadPath)
        if (downloadDirUri.scheme != "content") {
            // File path
            val directory = File(downloadPath)
            // mkdirs also creates any missing parent directories.
            if (!directory.exists() || !directory.isDirectory) {
                directory.mkdirs()
            }

            val targetFile = File(directory, filename)
            // use closes the caller's stream once the copy ends, so the caller must not read from
            // it again.
            inputStream.use {
                FileOutputStream(targetFile).use { fileOutputStream ->
                    val buffer = ByteArray(1024)
                    var len = 0

                    // also stores the read count in len before the comparison, and -1 marks the
                    // end of the stream. A 2500-byte stream is written in chunks of 1024, 1024 and
                    // 452.
                    while ( inputStream.read(buffer).also { len = it } != -1){
                        fileOutputStream.write(buffer, 0, len)
                    }
                    fileOutputStream.flush()
                }
            }

            notifyGallery(targetFile)
        } else {
            // The document returned here is not used, and no gallery notification is made on this
            // branch.
            writeToTree(inputStream, filename, downloadDirUri)
        }
    }

    /**
     * Android 10+: copies sourceFile into Pictures/ALBUM_ROOT_DIR through MediaStore, which needs no
     * storage permission. Returns the new entry's Uri, or null when MediaStore gives no entry or
     * stream (the half-made entry is then removed).
     */
    fun saveImageToGalleryModern(filename: String, sourceFile: File): Uri? {
        val resolver = activity.contentResolver
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
            put(MediaStore.MediaColumns.MIME_TYPE, getMimeType(filename) ?: "image/jpeg")
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + ALBUM_ROOT_DIR)
            // A pending entry stays hidden from other apps until it is cleared below, after all
            // bytes are written.
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        }
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
        val output = resolver.openOutputStream(uri)
        if (output == null) {
            resolver.delete(uri, null, null)
            return null
        }
        // copyTo uses its own buffer; both streams are closed even if the copy throws.
        output.use { out -> FileInputStream(sourceFile).use { it.copyTo(out) } }
        values.clear()
        values.put(MediaStore.MediaColumns.IS_PENDING, 0)
        // Clearing IS_PENDING publishes the finished image to the gallery.
        resolver.update(uri, values, null, null)
        return uri
    }

    /**
     * One log line telling why a legacy save could not go ahead: the SDK level and the download
     * path with its scheme (only a content tree can be written without permission).
     */
    fun buildSaveDiagnostics(): String {
        val downloadPath = DownloadSettings.downloadPath
        return "save diagnostics: sdk=${android.os.Build.VERSION.SDK_INT}, downloadPath=$downloadPath, " +
                "scheme=${Uri.parse(downloadPath).scheme}, writableTree=${requestPermission()}"
    }

    /**
     * On the content branch, the returned string is still the file-style path built from the URI
     * text and filename, not where the document was written.
     */
    fun saveImageFileToGallery(filename: String, sourceFile: File): String {
        val downloadPath = DownloadSettings.downloadPath
        val downloadUri = Uri.parse(downloadPath)
        val downloadDir = File(downloadPath) // 目标文件夹路径

        val finalTargetFile = File(downloadDir, filename) // Target file for File scheme

        if (downloadUri.scheme == "content") {
            // Handle SAF URIs
            if (sourceFile.isDirectory) {
                // Reuses an existing subfolder named after sourceFile. If a same-named entry is
                // not a folder, a new folder is created.
                val treeUri = DocumentFile.fromTreeUri(activity, downloadUri)?.let { root ->
                    root.findFile(sourceFile.name)?.takeIf { it.isDirectory } ?: root.createDirectory(sourceFile.name)
                }?.uri
                val files = sourceFile.listFiles()
                // Only top-level regular files are copied; subfolders are skipped. An empty or
                // unreadable source folder (listFiles gives null) copies nothing.
                if (treeUri != null && files != null && files.isNotEmpty()) {
                    for (file in files) {
                        if (file.isFile) {
                            copyFileToTree(file, file.name, treeUri)
                        }
                    }
                }
            } else {
                // A single file goes straight into the tree root under filename.
                copyFileToTree(sourceFile, filename, downloadUri)
            }
        } else {
            // 确保目标文件夹存在
            if (!downloadDir.exists() || !downloadDir.isDirectory) {
                downloadDir.mkdirs()
            }

            // On this branch a source folder's contents go into downloadDir/filename, while the
            // content branch names the subfolder after sourceFile.
            if (sourceFile.isDirectory) {
                val files = sourceFile.listFiles()
                if (files != null && files.isNotEmpty()) {
                    // The target folder is only created when there is at least one entry to copy.
                    finalTargetFile.mkdirs()
                    for (file in files) {
                        val targetFileName = File(finalTargetFile, file.name)
                        if (file.isFile) {
                            // 记录源文件的lastModified时间
                            val originalLastModified = file.lastModified()
                            // 复制文件
                            copyFile(file, targetFileName)
                            // 恢复lastModified时间
                            targetFileName.setLastModified(originalLastModified)
                            // 通知图库更新
                            notifyGallery(targetFileName)
                        }
                    }
                }
            } else {
                // 记录原文件的lastModified时间
                val originalLastModified = sourceFile.lastModified()
                // 复制单个文件
                copyFile(sourceFile, finalTargetFile)
                // 恢复lastModified时间
                finalTargetFile.setLastModified(originalLastModified)
                // 通知图库更新
                notifyGallery(finalTargetFile)
            }
        }
        return finalTargetFile.absolutePath
    }

    private fun notifyGallery(targetFile: File) {
        val values = ContentValues().apply {
            // The row points at the file's absolute path, which lets gallery apps list it. The
            // insert result is ignored.
            put(MediaStore.Images.Media.DATA, targetFile.absolutePath)
            put(MediaStore.Images.Media.MIME_TYPE, ResourceUtils.getMimeType(activity, targetFile))
        }
        activity.contentResolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            values
        )
    }

    private fun copyFile(sourceFile: File, targetFile: File) {
        // FileOutputStream truncates an existing target, so a file with the same name is
        // overwritten.
        FileInputStream(sourceFile).use { inputStream ->
            FileOutputStream(targetFile).use { outputStream ->
                val buffer = ByteArray(1024)
                var bytesRead: Int
                while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                    outputStream.write(buffer, 0, bytesRead)
                }
                outputStream.flush()
            }
        }
    }

    /**
     * Writes through writeToTree, then copies the source's last-modified time onto the new
     * document. A failure of that update is printed and swallowed, so the copy still stands.
     */
    private fun copyFileToTree(sourceFile: File, filename: String, pictureUri: Uri) {
        // 获取源文件的lastModified属性
        val originalLastModified = sourceFile.lastModified()
        Log.i("albumhelper", "originalLastModified: $originalLastModified")

        FileInputStream(sourceFile).use { inputStream ->
            writeToTree(inputStream, filename, pictureUri)?.let { file ->
                // 将源文件的lastModified属性应用到新文件
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DATE_MODIFIED, originalLastModified)
                }
                try {
                    activity.contentResolver.update(file.uri, values, null, null)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Creates filename in the document tree at treeUri and copies inputStream into it. Returns the
     * new document, or null when the tree or the document cannot be had; when the document's
     * descriptor cannot be opened, nothing is written.
     */
    private fun writeToTree(inputStream: InputStream, filename: String, treeUri: Uri): DocumentFile? {
        val mimeType = getMimeType(filename) ?: "image/jpeg"
        // 创建新文件
        val file = DocumentFile.fromTreeUri(activity, treeUri)?.createFile(mimeType, filename) ?: return null
        // Mode "w" opens the new document for writing.
        activity.contentResolver.openFileDescriptor(file.uri, "w")?.use { pfd ->
            FileOutputStream(pfd.fileDescriptor).use { fos ->
                val buffer = ByteArray(1024)
                var bytesRead: Int
                while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                    fos.write(buffer, 0, bytesRead)
                }
                // The input is closed here, as soon as the copy finishes. Closing a
                // FileInputStream again, as copyFileToTree's outer use does, has no effect.
                inputStream.close()
                fos.flush()
            }
        }
        return file
    }
}
