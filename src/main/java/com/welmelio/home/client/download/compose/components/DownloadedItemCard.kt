/*
 * Renders one finished download as a card with a thumbnail, title, size, a readable save path and
 * action buttons. The stored illust JSON, the saved file and the display path are each computed
 * once per record through `remember`. Whether the file's absolute path contains the app's package
 * name decides the first button. Outside that storage it opens the file through an `ACTION_VIEW`
 * intent; inside it, the file is copied to the gallery on an IO coroutine. `formatDisplayPath`
 * builds the path label from the stored path and the user's download setting, using
 * `parseStoragePath` for the directory part, while deletion is left entirely to the caller's
 * `onDelete`.
 */
package com.welmelio.home.client.download.compose.components

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Save
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.blankj.utilcode.util.AppUtils
import com.welmelio.home.R
import com.welmelio.home.client.download.core.IllustDownloadPath
import com.welmelio.home.client.download.database.DownloadTable
import com.welmelio.home.client.download.ui.DownloadSettings
import com.welmelio.home.client.theme.PixivliteTheme
import com.welmelio.home.helper.AlbumHelper
import com.welmelio.home.widget.imageview.LabelDraweeView
import com.welmelio.pixivhelper.illust.Illust
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * `table` is the download record that supplies the illust JSON, file location, page count and
 * size. `onDelete` is passed straight to the delete button with no confirmation or file handling
 * here.
 */
@Composable
fun DownloadedItemCard(
    table: DownloadTable,
    onDelete: () -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Keyed on the raw JSON string, so the illust is parsed again only when that string changes,
    // not on every recomposition.
    val illust = remember(table.illustValue) { Illust.fromJson(table.illustValue) }
    // Recomputed whenever the `table` key changes by equality. The same `File` feeds both the
    // gallery check below and `saveToAlbum`.
    val file = remember(table) { table.savedFile() }
    // The match ignores case. A path such as `/storage/emulated/0/Android/data/<package
    // name>/files/a.jpg` contains the package name, so `isInGallery` is false and the card offers
    // "save to album" instead of "open".
    val isInGallery = remember(file.absolutePath) { !file.absolutePath.contains(AppUtils.getAppPackageName(), true) }
    // Runs inside `remember`, so the path parsing and its debug logging happen once per record
    // rather than on each recomposition.
    val displayPath = remember(table) { formatDisplayPath(context, table) }

    val colors = PixivliteTheme.colorScheme

    Card(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = colors.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp)
        ) {
            // 顶部：缩略图 + 信息
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 左侧缩略图
                Box(
                    modifier = Modifier
                        .size(80.dp)
                        .background(colors.onSurface.copy(alpha = 0.08f), RoundedCornerShape(8.dp)),
                    contentAlignment = Alignment.TopStart
                ) {
                    // 使用 LabelDraweeView 显示缩略图
                    // A reused card keeps its view, so the label and image are set on every update.
                    AndroidView(
                        factory = { ctx -> LabelDraweeView(ctx) },
                        update = { view ->
                            val ctx = view.context
                            view.apply {
                                // 设置多页标签（如果有）
                                if (table.pageCount > 1) {
                                    // The label is shown only for records with more than one page.
                                    // For example, `pageCount` 3 gives the text "3" followed by
                                    // the page string resource, with text size and offset taken
                                    // from dimension resources.
                                    setLabelTextSize(ctx.resources.getDimensionPixelSize(R.dimen.text_micro))
                                    setLabelText("${table.pageCount}${ctx.getString(R.string.page)}")
                                    setLabelDistance(ctx.resources.getDimensionPixelSize(R.dimen.spacing_small))
                                    setLabelVisual(true)
                                } else {
                                    // Hiding the label explicitly matters because the view may
                                    // previously have shown a count for a multi-page record.
                                    setLabelVisual(false)
                                }
                                // 加载缩略图
                                setImageURI(illust.thumbImageUrl)
                            }
                        },
                        modifier = Modifier.fillMaxSize()
                    )
                }

                Spacer(modifier = Modifier.width(12.dp))

                // 右侧信息
                Column(
                    modifier = Modifier.weight(1f)
                ) {
                    // 标题
                    Text(
                        text = illust.title,
                        color = colors.onSurface,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis
                    )

                    Spacer(modifier = Modifier.height(4.dp))

                    // 文件大小
                    Text(
                        text = formatFileSize(table.totalLength),
                        color = colors.onSurfaceVariant,
                        fontSize = 12.sp
                    )

                    Spacer(modifier = Modifier.height(2.dp))

                    // 保存路径
                    Text(
                        text = displayPath,
                        color = colors.onSurfaceVariant.copy(alpha = 0.85f),
                        fontSize = 10.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }

            Spacer(modifier = Modifier.height(12.dp))

            // 底部按钮（打开 / 保存到相册 / 删除）
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // 文件不在应用目录时直接打开，否则保存到相册
                if (isInGallery) {
                    // Passes the table rather than `file`, because opening goes through the
                    // record's URI and not the raw file path.
                    OutlinedButton(
                        onClick = { openSavedFile(context, table) },
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.outlinedButtonColors(
                            contentColor = colors.primary
                        )
                    ) {
                        Icon(
                            imageVector = Icons.Default.Check,
                            contentDescription = null,
                            modifier = Modifier.size(18.dp)
                        )
                        Spacer(modifier = Modifier.width(6.dp))
                        Text("打开")
                    }
                } else {
                    // The scope comes from `rememberCoroutineScope`, so a save still running is
                    // cancelled if this card leaves composition.
                    Button(
                        onClick = { saveToAlbum(context, illust, coroutineScope, file) },
                        colors = ButtonDefaults.buttonColors(
                            containerColor = colors.primary,
                            contentColor = colors.onPrimary
                        ),
                        modifier = Modifier.weight(1f)
                    ) {
                        Icon(
                            imageVector = Icons.Default.Save,
                            contentDescription = null,
                            modifier = Modifier.size(18.dp)
                        )
                        Spacer(modifier = Modifier.width(6.dp))
                        Text("保存到相册")
                    }
                }

                // 删除按钮
                OutlinedButton(
                    onClick = onDelete,
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.outlinedButtonColors(
                        contentColor = colors.error
                    )
                ) {
                    Icon(
                        imageVector = Icons.Default.Delete,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp)
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    Text("删除")
                }
            }
        }
    }
}

/**
 * Checks permission first. If `requestPermission` returns false, only a toast is shown and no
 * coroutine is launched, so a later tap has to start the save again.
 */
private fun saveToAlbum(context: Context, illust: Illust, coroutineScope: CoroutineScope, file: File) {
    val helper = AlbumHelper(context)
    if (!helper.requestPermission()) {
        Toast.makeText(context, R.string.permission_message, Toast.LENGTH_SHORT).show()
        return
    }
    // The id is converted to a string before launching, so the coroutine captures a string and not
    // the whole illust.
    val illustId = illust.id.toString()
    coroutineScope.launch {
        // `runCatching` wraps the IO switch so an exception from the gallery save becomes a
        // failure result instead of propagating out of the launched coroutine.
        val result = runCatching { withContext(Dispatchers.IO) { helper.saveImageFileToGallery(illustId, file) } }
        // Both toasts are posted on Main after the IO work finishes, whichever way it ended.
        withContext(Dispatchers.Main) {
            result.onSuccess {
                Toast.makeText(context, R.string.saved_to_album, Toast.LENGTH_SHORT).show()
            }
            // The failure toast shows the raw exception message; a null message is interpolated as
            // the text "null".
            result.onFailure { error ->
                Toast.makeText(context, "${error.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }
}

/**
 * Any exception is caught here, whether from building the URI or from `startActivity` when no app
 * handles the intent, and is shown as a toast instead of crashing.
 */
private fun openSavedFile(context: Context, table: DownloadTable) {
    try {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            // `NEW_TASK` lets the intent start from a context that is not an Activity, such as the
            // application context.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addCategory(Intent.CATEGORY_DEFAULT)
        }
        // The URI is read from the record through `savedFileUri()`, not from the `File` that the
        // composable resolved.
        val uri = table.savedFileUri()
        // The grant flags let the receiving viewer read (and write) the data URI when it is a
        // content URI it has no access to on its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        // Sets data and type together because calling `setType` on its own would clear previously
        // set data on an Intent.
        intent.setDataAndType(uri, "image/*")
        context.startActivity(intent)
    } catch (e: Exception) {
        Toast.makeText(context, "无法打开文件: ${e.message}", Toast.LENGTH_SHORT).show()
    }
}

/**
 * Picks a branch using binary thresholds. For example, 500 returns "500"; 2048 goes to the second
 * branch with 2048 / 1024.0 = 2.0 as the format argument; a value of 3 × 1024³ reaches the else
 * branch.
 */
private fun formatFileSize(bytes: Long): String {
    return when {
        bytes < 1024 -> "${bytes}"
        bytes < 1024 * 1024 -> String.format("", bytes / 1024.0) + ""
        bytes < 1024 * 1024 * 1024 -> String.format("", bytes / (1024.0 * 1024)) + ""
        else -> String.format("", bytes / (1024.0 * 1024 * 1024)) + ""
    }
}

/**
 * 格式化显示路径
 */
private fun formatDisplayPath(context: Context, table: DownloadTable): String {
    // The `when` below uses the first rule that matches, so the order of the conditions decides
    // which label a path gets.
    val filePath = table.filePath
    val fileName = table.fileName
    android.util.Log.d("DownloadedItemCard", "$filePath, fileName: $fileName")
    // The current user setting is read at display time, so a record saved under an earlier setting
    // is still interpreted against the present one.
    val userSetDirectory = DownloadSettings.downloadPath
    android.util.Log.d("DownloadedItemCard", "用户设置路径: $userSetDirectory")
    val (storagePrefix, dirName) = parseStoragePath(userSetDirectory)
    android.util.Log.d("DownloadedItemCard", "$storagePrefix$dirName")
    // A null result means the record has no sub-folder segment, and the label then goes straight
    // from the directory to the file name.
    val subFolder = IllustDownloadPath.subFolderSegment(
        filePath,
        userSetDirectory,
        table.illustId
    )
    val hasSubFolder = subFolder != null
    // Any exception while parsing the setting is treated as "not a content URI" instead of failing
    // the card.
    val isUserSelectedFolder = runCatching {
        Uri.parse(userSetDirectory).scheme == ContentResolver.SCHEME_CONTENT
    }.getOrDefault(false)
    val finalPath = when {
        // Storage-access locations, recognized by a content-scheme setting, a content URI in the
        // path or a `tree/` prefix, are labelled from the parsed setting because their stored path
        // is not a readable filesystem path.
        isUserSelectedFolder || filePath.contains("content://") || filePath.startsWith("tree/") -> {
            if (hasSubFolder) {
                "$storagePrefix/$dirName/$subFolder/$fileName"
            } else {
                "$storagePrefix/$dirName/$fileName"
            }
        }
        // Checked before the prefix rule, so files in app-owned storage show only their file name
        // even when the setting also points there.
        filePath.contains(AppUtils.getAppPackageName()) -> {
            "$fileName"
        }
        // When `filePath` equals the setting exactly, the remainder is empty and the file name is
        // appended. Otherwise, the text after the setting replaces the file name in the label.
        filePath.startsWith(userSetDirectory) -> {
            val relativePath = filePath.substringAfter(userSetDirectory).trim(*charArrayOf())
            if (relativePath.isEmpty()) {
                "$storagePrefix/$dirName/$fileName"
            } else {
                "$storagePrefix/$dirName/$relativePath"
            }
        }
        // Strips the primary-storage root. For example, `/storage/emulated/0/Download/a.jpg`
        // becomes `Download/a.jpg`.
        filePath.contains("/storage/emulated/0/") -> {
            val path = filePath.substringAfter("/storage/emulated/0/")
            "$path"
        }
        filePath.contains("/storage/") && !filePath.contains("/emulated/") -> {
            // Splitting `/storage/card/Pictures/a.jpg` gives `["", "storage", "card", ...]`, so
            // index 2 is the volume name and the result is `card/Pictures/a.jpg`.
            val sdCardName = filePath.split("/").getOrNull(2) ?: ""
            val relativePath = filePath.substringAfter("/storage/$sdCardName/")
            "$sdCardName/$relativePath"
        }
        else -> {
            // Falls back to the parent folder plus the file name. For example, `/data/foo/bar`
            // yields `foo/<fileName>`; fewer than two non-empty segments yield the file name
            // alone.
            val parts = filePath.split("/").filter { it.isNotEmpty() }
            if (parts.size >= 2) {
                val parentDir = parts[parts.size - 2]
                "$parentDir/$fileName"
            } else {
                fileName
            }
        }
    }
    android.util.Log.d("DownloadedItemCard", "$finalPath")
    return finalPath
}

/**
 * 解析存储路径
 * @return Pair<存储前缀，目录路径>
 */
private fun parseStoragePath(path: String): Pair<String, String> {
    // Content URIs are split by their document-id markers, filesystem paths by the primary root or
    // another `/storage` volume, and anything else by its last segment.
    return when {
        path.contains("content://") -> {
            when {
                // With an encoded URI, `substringAfter("primary%3A")` leaves `Pictures%2FApp`. The
                // following `substringAfter("primary:")` finds no match and returns that text
                // unchanged, then `%2F` becomes `/`, giving `Pictures/App`.
                path.contains("primary%3A") || path.contains("primary:") -> {
                    // A tree uri is normally percent-encoded ("primary%3APictures%2FPixiv").
                    val dirPath = path.substringAfter("primary%3A")
                        .substringAfter("primary:")
                        .substringBefore("/document")
                        .replace("%2F", "/")
                        .trim(*charArrayOf())
                    "" to if (dirPath.isNotEmpty()) dirPath else ""
                }
                // Reached only for external-storage URIs without a primary marker. The text after
                // `/tree/` is split at the first colon into a volume id and a relative path. A
                // missing `/tree/` gives an empty string, which lands in the empty-pair branch.
                path.contains("externalstorage") -> {
                    val parts = path.substringAfter("/tree/", "")
                    if (parts.contains(":")) {
                        val volumeId = parts.substringBefore(":")
                        val relativePath = parts.substringAfter(":").substringBefore("/document")
                            .replace("", "/").trim(*charArrayOf())
                        val storageType = when (volumeId) {
                            "primary" -> ""
                            else -> ""
                        }
                        storageType to if (relativePath.isNotEmpty()) relativePath else ""
                    } else {
                        "" to ""
                    }
                }
                else -> {
                    "" to ""
                }
            }
        }
        // For example, `/storage/emulated/0/Pictures/App` yields `Pictures/App` as the directory
        // part.
        path.contains("/storage/emulated/0/") -> {
            val relativePath = path.substringAfter("/storage/emulated/0/").trim(*charArrayOf())
            "" to if (relativePath.isNotEmpty()) relativePath else ""
        }
        path.contains("/storage/") && !path.contains("/emulated/") -> {
            val parts = path.split("/").filter { it.isNotEmpty() }
            // Requiring `parts[0] == "storage"` restricts this to paths rooted at `/storage`.
            // Dropping the first two segments removes `storage` and the volume name, leaving the
            // path inside the volume.
            if (parts.size >= 2 && parts[0] == "storage") {
                val sdCardName = parts[1]
                val relativePath = parts.drop(2).joinToString("/")
                "" to if (relativePath.isNotEmpty()) relativePath else ""
            } else {
                "" to ""
            }
        }
        else -> {
            // For example, `/data/user/x/files` yields `files`; a string that is empty or only
            // slashes yields an empty directory name.
            val dirName = path.split("/")
                .filter { it.isNotEmpty() }
                .lastOrNull()

            "" to (dirName ?: "")
        }
    }
}

/**
 * 从 URI 路径中提取用户友好的路径描述
 */
private fun extractUserFriendlyPath(uriPath: String, fileName: String): String {
    // Decodes primary-storage URIs the same way as `parseStoragePath` but appends the file name.
    // External-storage and unrecognized URIs, or any exception, return just the file name.
    return try {
        when {
            uriPath.contains("primary%3A") || uriPath.contains("primary:") -> {
                // 尝试提取 primary: 后面的路径
                val pathAfterPrimary = uriPath
                    .substringAfter("primary%3A")
                    .substringAfter("primary:")
                    .substringBefore("/document")
                    .replace("%2F", "/")

                // A URI that ends right after `primary%3A` decodes to an empty path, so only the
                // file name is returned rather than a label starting with a slash.
                if (pathAfterPrimary.isNotEmpty()) {
                    "$pathAfterPrimary/$fileName"
                } else {
                    "$fileName"
                }
            }
            uriPath.contains("externalstorage") -> {
                // 外部存储
                "$fileName"
            }
            else -> {
                fileName
            }
        }
    } catch (e: Exception) {
        fileName
    }
}
