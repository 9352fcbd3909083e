/*
 * Decides where an illustration's downloaded files go and which folder path is recorded for them.
 * A multi-page illustration gets its own subfolder, named from its cleaned title and id, only when
 * the store method is 0; otherwise files go straight into the download root. The same
 * shouldUseSeparateFolder test drives the gallery relative path, the legacy directory and the path
 * stored after export, so all three agree. subFolderSegment reads that folder name back from a
 * stored path. ensureDirectory is the only function that touches the file system.
 */
package com.welmelio.home.client.download.core

import com.welmelio.pixivhelper.illust.Illust
import java.io.File

/**
 * 插画下载路径规则。
 *
 * 单插画始终直接保存到下载根目录；多页插画在 store_method=文件夹 时独立子目录。
 */
object IllustDownloadPath {

    const val LOG_TAG = "IllustDownloadStorage"

    private const val MAX_TITLE_LENGTH = 80
    private val invalidPathChars = Regex("")

    /**
     * 多页插画子目录名：`<标题>_<illust_id>`。
     */
    fun buildMultiIllustFolderName(illust: Illust): String {
        // A null title counts as empty; when nothing survives cleaning the name is the bare id,
        // e.g. id 123 gives "123", while title "Cat" gives "Cat_123".
        val sanitizedTitle = sanitizeTitleForFolder(illust.title ?: "")
        return if (sanitizedTitle.isNotEmpty()) {
            "${sanitizedTitle}_${illust.id}"
        } else {
            illust.id.toString()
        }
    }

    /**
     * Runs of underscores collapse to one ("a__b" becomes "a_b") and the result is cut to at most
     * 80 characters.
     */
    fun sanitizeTitleForFolder(title: String): String {
        return title
            .trim()
            .replace(invalidPathChars, "_")
            .replace(Regex("_+"), "_")
            .trim(*charArrayOf())
            .take(MAX_TITLE_LENGTH)
            .trim(*charArrayOf())
    }

    /** store_method 为 0（按文件夹）时，多页插画使用独立子目录。 */
    fun shouldUseSeparateFolder(illust: Illust, storeMethod: Int): Boolean {
        // A one-page illustration never gets a subfolder, even when the store method is 0.
        return illust.page_count > 1 && storeMethod == 0
    }

    /** SAF / MediaStore 下的相对路径（不含根目录前缀）。 */
    fun galleryRelativePath(illust: Illust, storeMethod: Int, fileName: String): String {
        return if (shouldUseSeparateFolder(illust, storeMethod)) {
            "${buildMultiIllustFolderName(illust)}/$fileName"
        } else {
            fileName
        }
    }

    /** 传统存储下根据设置解析目标目录（不保证目录已存在）。 */
    fun resolveDownloadDirectory(
        rootPath: String,
        illust: Illust,
        storeMethod: Int,
    ): String {
        return if (shouldUseSeparateFolder(illust, storeMethod)) {
            File(rootPath, buildMultiIllustFolderName(illust)).absolutePath
        } else {
            rootPath
        }
    }

    /**
     * 导出后解析写入数据库的目录路径（用于已下载列表按文件夹筛选）。
     *
     * @param savedResult 保存结果（content URI 或文件路径）
     */
    fun resolveTableFilePathAfterExport(
        savedResult: String,
        isContentUri: Boolean,
        downloadRootSetting: String,
        illust: Illust,
        storeMethod: Int,
    ): String {
        // A content URI is not a file path, so the record keeps only the subfolder name or the
        // root setting.
        if (isContentUri) {
            return if (shouldUseSeparateFolder(illust, storeMethod)) {
                buildMultiIllustFolderName(illust)
            } else {
                downloadRootSetting
            }
        }
        // If File yields no parent or an empty one, the text before the last '/' is used instead.
        return File(savedResult).parent
            ?.takeIf { it.isNotEmpty() }
            ?: savedResult.substringBeforeLast('/')
    }

    fun ensureDirectory(path: String): Boolean {
        val directory = File(path)
        return if (directory.exists() && directory.isDirectory) {
            directory.canWrite()
        } else {
            // The mkdirs result is not used; the directory is checked again, so a folder that
            // already exists still passes.
            directory.mkdirs()
            directory.exists() && directory.isDirectory && directory.canWrite()
        }
    }

    /**
     * 已下载列表展示用：子目录名或 `FOLDERS` 多页根目录下的插画文件夹名。
     */
    fun subFolderSegment(filePath: String, rootPath: String, illustId: Int): String? {
        // Content-URI records hold a bare folder name (see resolveTableFilePathAfterExport), so
        // they match here directly, e.g. "123" or "Cat_123".
        if (filePath == illustId.toString() || filePath.endsWith("_$illustId")) {
            return filePath
        }
        val rootPrefix = rootPath.trimEnd(*charArrayOf())
        if (!filePath.startsWith(rootPrefix)) {
            return null
        }
        val relative = filePath.removePrefix(rootPrefix).trim(*charArrayOf())
        if (relative.isEmpty()) {
            return null
        }
        val segment = relative.substringBefore('/')
        // Only the first segment after the root is returned, and only when it is the id or ends
        // with "_" plus the id; otherwise the result is null.
        return segment.takeIf { it == illustId.toString() || it.endsWith("_$illustId") }
    }

    /**
     * Values other than 0 and 1 keep their raw number in the label.
     */
    fun storeMethodLabel(storeMethod: Int): String = when (storeMethod) {
        0 -> "folders"
        1 -> "single"
        else -> "unknown($storeMethod)"
    }
}
