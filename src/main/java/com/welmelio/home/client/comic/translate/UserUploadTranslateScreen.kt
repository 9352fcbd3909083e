/*
 * Lets the user pick images from the device, checks them, and uploads each one as a separate
 * translation task. The screen composable keeps all state in remembered holders: the chosen
 * bitmaps, the target language, the uploading flag and the dialog flags. The bottom bar, the
 * content and the dialogs change that state only through callbacks. Picked uris go through
 * loadAndValidateBitmapFromUri on IO and are appended to the list. The start button runs
 * startUploadAndTranslate, which calls uploadImage once per index; uploadImage writes a temporary
 * JPEG, sends it to the service and deletes the file. calculateEstimatedCost prices a list of
 * images by byte size using fixed tiers.
 */
package com.welmelio.home.client.comic.translate

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welmelio.home.client.comic.translate.models.ComicTranslateService
import com.welmelio.home.client.comic.translate.models.LanguageCode
import com.welmelio.home.client.comic.translate.utils.ImageCompressor
import com.welmelio.home.client.recharge.models.PurchaseService
import com.welmelio.home.client.theme.PixivliteTheme
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 无章节漫画翻译界面（用户上传模式）
 * - 用户自行选择图片上传
 * - 支持批量上传和预估费用
 */
@Composable
fun UserUploadTranslateScreen(
    userId: Long,
    translateService: ComicTranslateService,
    purchaseService: PurchaseService,
    onBack: () -> Unit,
    onUploadComplete: () -> Unit,
    onNavigateToRecharge: () -> Unit,
    onNavigateToInfo: () -> Unit
) {
    val colorScheme = PixivliteTheme.colorScheme
    val context = LocalContext.current
    // The scope belongs to the composition, so coroutines started from the picker callback and the
    // start button are cancelled when this screen leaves composition.
    val scope = rememberCoroutineScope()

    // 状态
    val selectedImages = remember { mutableStateOf<List<Bitmap>>(emptyList()) }
    // The language defaults to LanguageCode.ZH. Its code string is what the upload receives, and
    // its stringResId is what the UI shows.
    val targetLanguage = remember { mutableStateOf(LanguageCode.ZH) }
    // Set true by onStart before the first upload and false by onComplete after the last one.
    // BottomBar disables the start button while it is true.
    val isUploading = remember { mutableStateOf(false) }
    val showLanguageDialog = remember { mutableStateOf(false) }
    // While non-null, it shows the alert dialog below. Every button and the dismiss request reset
    // it to null.
    val errorMessage = remember { mutableStateOf<String?>(null) }

    // 图片选择启动器
    val imagePickerLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetMultipleContents()
    ) { uris: List<Uri> ->
        if (uris.isNotEmpty()) {
            // The coroutine runs on the scope's main dispatcher. Only the decoding inside
            // loadAndValidateBitmapFromUri moves to IO, so the Toast calls in the loop run on the
            // main thread.
            scope.launch {
                // Each uri is decoded, validated and compressed in turn on IO. The error message
                // in the pair's second slot is shown in a Toast and the failing uri is dropped.
                val validBitmaps = uris.mapNotNull { uri ->
                    val (bitmap, error) = loadAndValidateBitmapFromUri(context, uri)
                    if (error != null) Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
                    bitmap
                }

                // 检查最终结果
                if (validBitmaps.isNotEmpty()) {
                    // New bitmaps are appended to the current list in pick order rather than
                    // replacing it, so repeated picks build up. That order later becomes the page
                    // index, for example an earlier [A] plus picks [B, C] becomes pages 0, 1, 2.
                    selectedImages.value = selectedImages.value + validBitmaps
                }
            }
        }
    }

    // The content slot receives the state holders themselves, so it can read and write the
    // selection and the language directly. Deletion drops only the tapped position: removing index
    // 1 from [A, B, C] leaves [A, C], and C moves down to page 1.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(com.welmelio.home.R.string.comic_translate_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.Filled.Close, contentDescription = null)
                    }
                },
                actions = {
                    IconButton(onClick = onNavigateToInfo) {
                        Icon(Icons.Filled.Add, contentDescription = null)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = colorScheme.primary,
                    navigationIconContentColor = colorScheme.onPrimary,
                    titleContentColor = colorScheme.onPrimary,
                    actionIconContentColor = colorScheme.onPrimary
                )
            )
        },
        bottomBar = {
            BottomBar(
                isEnabled = selectedImages.value.isNotEmpty(),
                isUploading = isUploading.value,
                onRecharge = onNavigateToRecharge,
                onStartTranslate = {
                    scope.launch {
                        // The image list and the language code are read once, at the moment of the
                        // tap. Picks, deletions or a language change made during the upload do not
                        // affect the batch that is already running.
                        startUploadAndTranslate(
                            context = context,
                            service = translateService,
                            images = selectedImages.value,
                            userId = userId,
                            targetLang = targetLanguage.value.code,
                            onStart = { isUploading.value = true },
                            onComplete = { success ->
                                isUploading.value = false
                                if (success) {
                                    // Navigation happens only when every image succeeded. After a
                                    // partial failure the screen stays open, and the selection is
                                    // left as it was.
                                    onUploadComplete()
                                }
                            }
                        )
                    }
                }
            )
        },
        containerColor = colorScheme.background
    ) { paddingValues ->
        UserUploadTranslateContent(
            paddingValues = paddingValues,
            selectedImages = selectedImages,
            targetLanguage = targetLanguage,
            showLanguageDialog = showLanguageDialog,
            onImagePickerClick = {
                imagePickerLauncher.launch("image/*")
            },
            onDeleteImage = { index ->
                selectedImages.value = selectedImages.value.filterIndexed { i, _ -> i != index }
            }
        )
    }

    // 语言选择对话框
    if (showLanguageDialog.value) {
        // The dialog is composed only while its flag is true. Picking a language stores it and
        // closes the dialog in the same callback.
        LanguagePickerDialog(
            selectedLanguage = targetLanguage.value,
            onDismiss = { showLanguageDialog.value = false },
            onLanguageSelected = { lang ->
                targetLanguage.value = lang
                showLanguageDialog.value = false
            }
        )
    }

    // 充值提示对话框
    errorMessage.value?.let { msg ->
        androidx.compose.material.AlertDialog(
            onDismissRequest = { errorMessage.value = null },
            confirmButton = {
                TextButton(onClick = {
                    errorMessage.value = null
                    onNavigateToRecharge()
                }) {
                    // Confirming clears the message before it navigates to recharge, so the dialog
                    // is gone when the user comes back.
                    Text(stringResource(android.R.string.ok))
                }
            },
            dismissButton = {
                TextButton(onClick = { errorMessage.value = null }) {
                    Text(stringResource(android.R.string.cancel))
                }
            },
            title = { Text(stringResource(android.R.string.dialog_alert_title)) },
            text = {
                Column {
                    // The specific message comes first, followed by the fixed recharge prompt.
                    Text(msg)
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(stringResource(com.welmelio.home.R.string.translate_recharge_prompt))
                }
            }
        )
    }
}

/**
 * Card with a label and a description on the left and a button on the right that shows the current
 * language; pressing the button only calls onClick.
 */
@Composable
fun LanguageSelectionSection(
    selectedLanguage: LanguageCode,
    onClick: () -> Unit,
) {
    val colorScheme = PixivliteTheme.colorScheme
    val context = LocalContext.current

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    text = stringResource(com.welmelio.home.R.string.comic_translate_target_language),
                    color = colorScheme.onSurface,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = stringResource(com.welmelio.home.R.string.comic_translate_target_language_desc),
                    color = colorScheme.onSurfaceVariant,
                    fontSize = 12.sp
                )
            }
            Spacer(modifier = Modifier.width(16.dp))
            Button(
                onClick = onClick,
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(containerColor = colorScheme.surfaceVariant),
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp)
            ) {
                // The label is read through the Context from the enum's stringResId each time this
                // recomposes, so it follows the language that was passed in.
                Text(context.getString(selectedLanguage.stringResId))
            }
        }
    }
}

/**
 * Thumbnail tile with an aspect ratio of 0.7 (width over height, so 100dp wide gives about 143dp
 * tall), cropped to fill and overlaid with a delete button in the top-right corner that calls
 * onDelete.
 */
@Composable
fun UploadImageItem(
    bitmap: Bitmap,
    onDelete: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(0.7f),
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            bitmap = bitmap.asImageBitmap(),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(8.dp)),
            contentScale = ContentScale.Crop
        )
        // 删除按钮覆盖层
        IconButton(
            onClick = onDelete,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(4.dp)
                .size(24.dp)
                .background(Color.Black.copy(alpha = 0.5f), CircleShape)
        ) {
            Icon(
                Icons.Filled.Close,
                contentDescription = null
            )
        }
    }
}

/**
 * Tile with the same 0.7 ratio as UploadImageItem so it lines up with the thumbnails; the whole
 * bordered box is clickable.
 */
@Composable
fun AddImageItem(onClick: () -> Unit) {
    val colorScheme = PixivliteTheme.colorScheme

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(0.7f)
            .clip(RoundedCornerShape(8.dp))
            .border(
                width = 2.dp,
                color = colorScheme.outlineVariant,
                shape = RoundedCornerShape(8.dp)
            )
            .background(colorScheme.surfaceVariant)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            Icons.Filled.Add,
            contentDescription = "Add Image",
            modifier = Modifier.size(60.dp),
            tint = colorScheme.onSurfaceVariant
        )
    }
}

/**
 * Bar with a fixed-width recharge button and a start button that takes the remaining width; it is
 * padded above the navigation bar.
 */
@Composable
fun BottomBar(
    isEnabled: Boolean,
    isUploading: Boolean,
    onRecharge: () -> Unit,
    onStartTranslate: () -> Unit,
) {
    val colorScheme = PixivliteTheme.colorScheme

    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding(),
        color = colorScheme.surface,
        shadowElevation = 8.dp
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            OutlinedButton(
                onClick = onRecharge,
                modifier = Modifier.width(100.dp),
                colors = ButtonDefaults.outlinedButtonColors(
                    contentColor = colorScheme.primary
                )
            ) {
                Text(stringResource(com.welmelio.home.R.string.translate_recharge_prompt))
            }
            // Enabled only when at least one image is selected and no upload is running.
            Button(
                onClick = onStartTranslate,
                modifier = Modifier.weight(1f),
                enabled = isEnabled && !isUploading,
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorScheme.primary,
                    disabledContainerColor = colorScheme.surfaceVariant
                )
            ) {
                // During an upload the label becomes "..." in place of the start text.
                Text(if (isUploading) "..." else stringResource(com.welmelio.home.R.string.comic_translate_start))
            }
        }
    }
}

/**
 * Lists every LanguageCode in declaration order. Tapping a row reports that language, while the
 * only button just dismisses, so closing without a tap keeps the previous choice.
 */
@Composable
fun LanguagePickerDialog(
    selectedLanguage: LanguageCode,
    onDismiss: () -> Unit,
    onLanguageSelected: (LanguageCode) -> Unit,
) {
    val colorScheme = PixivliteTheme.colorScheme
    val context = LocalContext.current

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(android.R.string.cancel))
            }
        },
        title = {
            Text(stringResource(com.welmelio.home.R.string.comic_translate_target_language))
        },
        text = {
            Column {
                LanguageCode.values().forEach { lang ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onLanguageSelected(lang) }
                            .padding(vertical = 12.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = context.getString(lang.stringResId),
                            color = colorScheme.onSurface,
                            fontSize = 16.sp
                        )
                        // Only the row equal to selectedLanguage gets the trailing tinted icon.
                        if (lang == selectedLanguage) {
                            Icon(
                                Icons.Filled.Close,
                                contentDescription = "Selected",
                                tint = colorScheme.primary
                            )
                        }
                    }
                }
            }
        }
    )
}

/**
 * 从 Uri 加载 Bitmap
 */
private suspend fun loadBitmapFromUri(
    context: Context,
    uri: Uri,
): Bitmap? {
    // Returns null when the stream cannot be opened, when decoding yields nothing, or when any
    // exception is thrown.
    return withContext(Dispatchers.IO) {
        try {
            context.contentResolver.openInputStream(uri)?.use { inputStream ->
                BitmapFactory.decodeStream(inputStream)
            }
        } catch (e: Exception) {
            null
        }
    }
}

/**
 * 加载、验证并压缩图片
 * @return Pair<Bitmap?, String?> - (处理后的Bitmap, 错误消息)
 */
internal suspend fun loadAndValidateBitmapFromUri(
    context: Context,
    uri: Uri,
): Pair<Bitmap?, String?> {
    // In error cases the bitmap slot is null and the second slot holds a readable message. On
    // success the message slot is null.
    return withContext(Dispatchers.IO) {
        try {
            // A null stream goes to the outer elvis, and a failed decode returns early from
            // withContext. Both produce the same "cannot load image" message.
            context.contentResolver.openInputStream(uri)?.use { inputStream ->
                val bitmap = BitmapFactory.decodeStream(inputStream)
                    ?: return@withContext Pair(null, "无法加载图片")

                // 验证尺寸
                val validationResult = ImageCompressor.validateBitmap(bitmap)

                if (!validationResult.isValid) {
                    // A rejected bitmap is recycled at once to release its pixel memory before the
                    // error is returned.
                    bitmap.recycle()
                    return@withContext Pair(null, validationResult.errorMessage)
                }

                // 压缩（如果需要）
                val finalBitmap = if (validationResult.needsCompression) {
                    val compressed = ImageCompressor.compressImage(bitmap)
                    // The original is recycled once compressImage has returned, so only the
                    // compressed result is kept and returned.
                    bitmap.recycle()
                    compressed.bitmap
                } else {
                    bitmap
                }

                Pair(finalBitmap, null)
            } ?: Pair(null, "无法加载图片")
        } catch (e: Exception) {
            // Any exception during opening, decoding, validation or compression becomes an error
            // message with the exception's message appended.
            Pair(null, "处理图片时出错: ${e.message}")
        }
    }
}

/**
 * 开始上传并翻译（支持部分失败）
 */
private suspend fun startUploadAndTranslate(
    context: Context,
    service: ComicTranslateService,
    images: List<Bitmap>,
    userId: Long,
    targetLang: String,
    onStart: () -> Unit,
    onComplete: (Boolean) -> Unit,
) {
    // The whole batch runs on Main so that onStart, onComplete and the Toast can touch Compose
    // state and the UI. Each upload switches to IO on its own.
    withContext(Dispatchers.Main) {
        onStart()

        var anyFailure = false

        // Images are uploaded one after another, and the list index is the page index. With three
        // images where page 1 fails, page 2 is still uploaded and the batch ends with anyFailure
        // set.
        images.forEachIndexed { index, bitmap ->
            val success = withContext(Dispatchers.IO) {
                uploadImage(
                    context = context,
                    service = service,
                    bitmap = bitmap,
                    userId = userId,
                    targetLang = targetLang,
                    pageIndex = index
                )
            }

            if (!success) {
                anyFailure = true
                // 继续处理下一张，不中断
            }
        }

        // 全部成功时提示
        if (!anyFailure) {
            // The success Toast appears only when every upload succeeded. Uploads that threw show
            // their own Toast from uploadImage.
            Toast.makeText(
                context,
                context.getString(com.welmelio.home.R.string.comic_translate_upload_success),
                Toast.LENGTH_SHORT
            ).show()
        }

        // Reports true only when no upload failed. For an empty list the loop does nothing, so it
        // reports true.
        onComplete(!anyFailure)
    }
}

/**
 * 上传单张图片
 */
internal suspend fun uploadImage(
    context: Context,
    service: ComicTranslateService,
    bitmap: Bitmap,
    userId: Long,
    targetLang: String,
    pageIndex: Int,
): Boolean {
    // Declared outside the try so the catch block can delete the file if it was created before the
    // exception.
    var file: File? = null
    return try {
        // 保存到临时文件
        file = saveBitmapToTempFile(context, bitmap)
        // The id combines the current millisecond count with the page index, so a clock value of
        // 1000 and page 2 give "user_upload_1000_2". Pages in the same batch differ by their
        // suffix even if their timestamps match.
        val translationId = "user_upload_${System.currentTimeMillis()}_$pageIndex"

        // Arguments are passed by position: the temp file, the fixed strings "ja" and
        // "user_upload", the chosen language code, the user, the page, the generated id and null.
        val result = service.createTranslationTask(
            file,
            "ja",
            targetLang,
            userId,
            pageIndex,
            "user_upload",
            translationId,
            null
        )

        // The temp file is removed once the service call returns, before its outcome is reported.
        file.delete()
        result.isSuccess
    } catch (e: Exception) {
        file?.delete()
        // uploadImage runs on IO when called from the batch, so the Toast switches to Main first.
        withContext(Dispatchers.Main) {
            Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
        }
        false
    }
}

/**
 * 保存 Bitmap 到临时文件
 */
internal fun saveBitmapToTempFile(
    context: Context,
    bitmap: Bitmap,
): File {
    // The file goes in the app cache directory and is named by the current millisecond count. The
    // bitmap is written as a JPEG at quality 90 and the stream is closed by use.
    val file = File(context.cacheDir, "temp_${System.currentTimeMillis()}.jpg")
    FileOutputStream(file).use { out ->
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
    }
    return file
}

/**
 * 计算预估费用（基于图片原始大小，分梯度）
 *
 * @param images 图片信息列表 (pageIndex, imageData, imageSize in bytes)
 * @return 预估费用（¥）
 */
internal fun calculateEstimatedCost(images: List<Triple<Int, ByteArray, Int>>): Double {
    // Only the third element of each Triple, the size in bytes, decides the price, and the byte
    // array is ignored. An empty list returns 0.0. For example, sizes of 100 KB, 2 MB and 6 MB
    // cost 0.6 + 0.8 + 1.0, about 2.4 once double rounding is allowed for.
    var totalCost = 0.0

    images.forEach { (imageIndex, _, imageSize) ->
        // 根据图片大小计算费用梯度
        val costPerImage = when {
            // Each bound is inclusive: exactly 512000 bytes costs 0.6, while 512001 bytes falls
            // through to 0.7.
            imageSize <= 500 * 1024 -> 0.6 // ≤500KB
            imageSize <= 1536 * 1024 -> 0.7 // 500KB-1.5MB
            imageSize <= 3 * 1024 * 1024 -> 0.8 // 1.5MB-3MB
            imageSize <= 5 * 1024 * 1024 -> 0.9 // 3MB-5MB
            else -> 1.0 // 5MB+
        }
        totalCost += costPerImage

        // One debug line per image records its index, its size and the tier price it was given.
        Log.d("UserUploadTranslate", "Image $imageIndex: $imageSize bytes, estimated cost: ¥$costPerImage")
    }

    return totalCost
}
