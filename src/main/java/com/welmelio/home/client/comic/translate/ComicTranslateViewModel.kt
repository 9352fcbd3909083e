/*
 * Keeps the comic-translation task list and loading flag from the repository, and owns its own
 * error message, error code and selected-tab state for the UI. Single creates and retries call the
 * service directly and feed the result into the repository. The batch path handles selected page
 * indices in ascending order. For each page it resolves a URL and finds an image file, first in
 * the Coil and Fresco disk caches and otherwise by downloading through Coil, Fresco and then
 * OkHttp. It then validates the file, compresses it if needed, uploads it and deletes any
 * temporary files. Polling reloads tasks through the repository in a loop owned by viewModelScope.
 */
package com.welmelio.home.client.comic.translate

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import coil.Coil
import coil.request.ImageRequest
import com.welmelio.home.R
import com.welmelio.home.client.comic.translate.models.ComicTranslateRepository
import com.welmelio.home.client.comic.translate.models.ComicTranslateService
import com.welmelio.home.client.comic.translate.models.ComicTranslateTaskResponse
import com.welmelio.home.client.comic.translate.models.TranslateException
import com.welmelio.home.client.comic.translate.utils.ImageCompressor
import com.welmelio.pixivhelper.PixivHelperService
import com.facebook.binaryresource.FileBinaryResource
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSources
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory
import com.facebook.imagepipeline.core.DiskCachesStore
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.facebook.imagepipeline.request.ImageRequestBuilder
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request

@HiltViewModel
class ComicTranslateViewModel @Inject constructor(
    private val translateService: ComicTranslateService,
    private val repository: ComicTranslateRepository
) : ViewModel() {

    /**
     * Exposed straight from the repository, so changes from addTask, updateTask and loadUserTasks
     * show up here without the view model copying them; the same holds for isLoading.
     */
    val tasks: StateFlow<List<ComicTranslateTaskResponse>> = repository.tasks

    val isLoading: StateFlow<Boolean> = repository.isLoading

    /**
     * Null means no error. The single create and retry paths set it on failure and clear it on
     * success, and the batch path sets it together with errorCode.
     */
    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    // 错误码
    private val _errorCode = MutableStateFlow<Int?>(null)
    /**
     * Only the batch path and clearError write this; createTranslationTask and retryTask leave it
     * unchanged.
     */
    val errorCode: StateFlow<Int?> = _errorCode.asStateFlow()

    // 当前选中的Tab索引
    private val _selectedTab = MutableStateFlow(0)
    /**
     * Starts at 0; selectTab stores any index with no range check.
     */
    val selectedTab: StateFlow<Int> = _selectedTab.asStateFlow()

    fun selectTab(index: Int) {
        _selectedTab.value = index
    }

    /**
     * Returns nothing; the loaded list arrives through tasks.
     */
    fun loadUserTasks(userId: Long) {
        repository.loadUserTasks(userId)
    }

    /**
     * Each call launches its own endless loop that waits first and then reloads, so with 1000 ms
     * the first reload comes about one second after the call. Only cancellation of viewModelScope
     * stops it, and calling this twice runs two loops side by side.
     */
    fun startPollingTasks(userId: Long, intervalMillis: Long = 1000L) {
        viewModelScope.launch {
            while (true) {
                delay(intervalMillis)
                repository.loadUserTasks(userId)
            }
        }
    }

    /**
     * On failure the throwable's message is stored, which can be null, so a failure may leave
     * errorMessage empty.
     */
    fun createTranslationTask(
        imageFile: File,
        sourceLang: String,
        targetLang: String,
        userId: Long
    ) {
        viewModelScope.launch {
            translateService.createTranslationTask(imageFile, sourceLang, targetLang, userId).fold(
                onSuccess = { task ->
                    repository.addTask(task)
                    _errorMessage.value = null
                },
                onFailure = { error ->
                    _errorMessage.value = error.message
                }
            )
        }
    }

    /**
     * The lambda ignores the old entry and replaces the task with id taskId by the one the service
     * returned.
     */
    fun retryTask(taskId: Long, imageFile: File) {
        viewModelScope.launch {
            translateService.retryTask(taskId, imageFile).fold(
                onSuccess = { task ->
                    repository.updateTask(taskId) { task }
                    _errorMessage.value = null
                },
                onFailure = { error ->
                    _errorMessage.value = error.message
                }
            )
        }
    }

    /**
     * Clears both fields together, because the batch path always sets both.
     */
    fun clearError() {
        _errorMessage.value = null
        _errorCode.value = null
    }

    /**
     * 从Coil或Fresco缓存获取图片文件
     * @param context Context
     * @param imageUrl 原图URL
     * @return 缓存中的图片文件，如果不存在则返回null
     */
    private fun getCachedImageFile(context: Context, imageUrl: String): File? {
        // Any exception in either lookup yields null, so the caller falls back to downloading
        // instead of failing.
        return try {
            // 首先尝试从 Coil 的缓存中获取
            // 注意：Coil 使用的是缓存键（通常是 URL），而不是直接的文件路径
            // 我们需要通过 ImageLoader 来获取缓存
            val imageLoader = Coil.imageLoader(context)
            val diskCache = imageLoader.diskCache

            Log.d("ComicTranslateViewModel", "查找Coil缓存，URL: $imageUrl")

            // 使用 openSnapshot 查找缓存项
            // Coil 的 openSnapshot 直接接受缓存键（通常是 URL 字符串）
            val snapshot = diskCache?.openSnapshot(imageUrl)

            if (snapshot != null) {
                // The path is read and the snapshot closed before the file's existence is checked
                // and the file returned.
                val cacheFile = snapshot.data.toFile()
                snapshot.close()
                if (cacheFile.exists()) {
                    Log.d("ComicTranslateViewModel", "从Coil缓存获取图片成功: $imageUrl")
                    return cacheFile
                } else {
                    Log.w("ComicTranslateViewModel", "Coil缓存文件不存在: $imageUrl")
                }
            } else {
                Log.d("ComicTranslateViewModel", "Coil缓存中未找到: $imageUrl")
            }

            // 如果Coil缓存中没有，尝试从Fresco缓存中获取
            val uri = Uri.parse(imageUrl)
            val request = ImageRequestBuilder.newBuilderWithSource(uri).build()
            // The key is built from a default request for the URI with a null caller context; the
            // main cache is checked first and the small-image cache second.
            val cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, null)
            val imagePipelineFactory = ImagePipelineFactory.getInstance()
            val diskCachesStore =
                imagePipelineFactory.diskCachesStoreSupplier.get() as DiskCachesStore

            // 检查主文件缓存
            if (diskCachesStore.mainFileCache.hasKey(cacheKey)) {
                val fileResource = diskCachesStore.mainFileCache.getResource(cacheKey)
                // Only a FileBinaryResource exposes a file; other resource types are skipped.
                if (fileResource is FileBinaryResource) {
                    val file = fileResource.file
                    if (file != null && file.exists()) {
                        Log.d("ComicTranslateViewModel", "从Fresco主缓存获取图片: $imageUrl")
                        return file
                    }
                }
            }

            // 检查小图文件缓存
            if (diskCachesStore.smallImageFileCache.hasKey(cacheKey)) {
                val fileResource = diskCachesStore.smallImageFileCache.getResource(cacheKey)
                if (fileResource is FileBinaryResource) {
                    val file = fileResource.file
                    if (file != null && file.exists()) {
                        Log.d("ComicTranslateViewModel", "从Fresco小图缓存获取图片: $imageUrl")
                        return file
                    }
                }
            }

            Log.d("ComicTranslateViewModel", "缓存中未找到图片: $imageUrl")
            null
        } catch (e: Exception) {
            Log.e("ComicTranslateViewModel", "从缓存获取图片失败: $imageUrl", e)
            null
        }
    }



    /**
     * 从URL下载图片到本地文件（依次尝试 Coil、Fresco、OkHttp）
     * @param context Context
     * @param imageUrl 图片URL
     * @param filename 目标文件名
     * @return 下载的图片文件，如果失败返回null
     */
    private suspend fun downloadImageToFile(
        context: Context,
        imageUrl: String,
        filename: String
    ): File? = withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher. An exception outside the inner Fresco try ends the whole
        // method with null without trying the later steps.
        try {
            Log.d("ComicTranslateViewModel", "尝试使用Coil下载图片: $imageUrl")
            
            // 方法1：使用Coil获取图片
            val imageLoader = Coil.imageLoader(context)
            val request = ImageRequest.Builder(context)
                .data(imageUrl)
                .allowHardware(false) // 禁用硬件位图
                .build()

            val result = imageLoader.execute(request)
            // The drawable itself is not used; a successful load only triggers the disk-cache
            // lookup under the same URL key as getCachedImageFile.
            if (result.drawable != null) {
                // Coil已经下载了图片，现在需要从磁盘缓存中获取文件
                // 使用 openSnapshot 获取缓存文件
                val diskCache = imageLoader.diskCache
                val snapshot = diskCache?.openSnapshot(imageUrl)

                if (snapshot != null) {
                    val cacheFile = snapshot.data.toFile()
                    snapshot.close()
                    // 返回缓存文件
                    if (cacheFile.exists()) {
                        Log.d("ComicTranslateViewModel", "使用Coil下载成功: $imageUrl")
                        return@withContext cacheFile
                    }
                }
            }

            Log.d("ComicTranslateViewModel", "Coil下载失败，尝试使用Fresco下载: $imageUrl")
            
            // 方法2：使用Fresco获取图片（备用方案）
            val uri = Uri.parse(imageUrl)
            val frescoRequest = ImageRequestBuilder.newBuilderWithSource(uri).build()
            
            val imagePipeline = Fresco.getImagePipeline()
            val dataSource = imagePipeline.fetchEncodedImage(frescoRequest, null)
            // The encoded-image data source is awaited, its result released and the source closed,
            // then the file is looked up through the cache key rather than taken from the result.
            try {
                CloseableReference.closeSafely(DataSources.waitForFinalResult(dataSource, 30, TimeUnit.SECONDS))
            } catch (t: Throwable) {
                // A failed or timed-out fetch falls through to the cache lookup and the OkHttp download.
                Log.w("ComicTranslateViewModel", "Fresco获取失败: $imageUrl", t)
            } finally {
                dataSource.close()
            }
            
            // 从Fresco缓存中获取文件
            val cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(frescoRequest, null)
            val imagePipelineFactory = ImagePipelineFactory.getInstance()
            val diskCachesStore = imagePipelineFactory.diskCachesStoreSupplier.get() as DiskCachesStore
            
            // 检查主文件缓存
            if (diskCachesStore.mainFileCache.hasKey(cacheKey)) {
                val fileResource = diskCachesStore.mainFileCache.getResource(cacheKey)
                if (fileResource is FileBinaryResource) {
                    val file = fileResource.file
                    if (file != null && file.exists()) {
                        Log.d("ComicTranslateViewModel", "使用Fresco下载成功: $imageUrl")
                        return@withContext file
                    }
                }
            }
            
            // 检查小图文件缓存
            if (diskCachesStore.smallImageFileCache.hasKey(cacheKey)) {
                val fileResource = diskCachesStore.smallImageFileCache.getResource(cacheKey)
                if (fileResource is FileBinaryResource) {
                    val file = fileResource.file
                    if (file != null && file.exists()) {
                        Log.d("ComicTranslateViewModel", "使用Fresco下载成功（小图缓存）: $imageUrl")
                        return@withContext file
                    }
                }
            }

            Log.d("ComicTranslateViewModel", "Fresco下载失败，尝试使用OkHttp直接下载: $imageUrl")
            
            // 方法3：使用OkHttp直接下载（最终兜底方案）
            val client = PixivHelperService.normalImageDownloadClient()
            val okhttpRequest = Request.Builder().url(imageUrl).build()
            val response = client.newCall(okhttpRequest).execute()
            
            if (response.isSuccessful) {
                // The caller builds filename from illustId and index, so the same page reuses this
                // path and a new download overwrites the file.
                val tempFile = File(context.cacheDir, filename)
                // The use blocks close both the body stream and the output file, even if copying
                // throws.
                response.body.byteStream().use { input ->
                    FileOutputStream(tempFile).use { output ->
                        input.copyTo(output)
                    }
                }
                Log.d("ComicTranslateViewModel", "使用OkHttp下载成功: $imageUrl")
                return@withContext tempFile
            } else {
                // A non-success status returns null, which the caller turns into an image-load
                // error for that page.
                Log.e("ComicTranslateViewModel", "OkHttp下载失败，HTTP状态码: ${response.code}, URL: $imageUrl")
                response.close()
                return@withContext null
            }
        } catch (e: Exception) {
            Log.e("ComicTranslateViewModel", "下载图片失败: $imageUrl", e)
            null
        }
    }

    /**
     * 为选中的图片创建翻译任务
     * @param context Context
     * @param imageUrls 所有图片URL列表
     * @param selectedIndices 选中的图片索引列表
     * @param illustId 作品ID
     * @param sourceLang 原图语言
     * @param targetLang 目标语言
     * @param userId 用户ID
     * @param useOriginal 是否使用原图（true: 优先使用源URL）
     * @param sourceUrls 原图URL列表（对应imageUrls的索引）
     * @return Result<Double> 成功时返回最后一个任务创建后的余额，失败时返回错误
     */
    suspend fun createTranslationTasksForImages(
        context: Context,
        imageUrls: List<String>,
        selectedIndices: List<Int>,
        illustId: Long,
        sourceLang: String,
        targetLang: String,
        userId: Long,
        useOriginal: Boolean = false,
        sourceUrls: List<String>? = null
    ): Result<Double> = withContext(Dispatchers.IO) {
        // Tasks are created one page at a time, and the first failing page stops the loop. Tasks
        // created before it stay in the repository. On success the result is the balance from the
        // last created task, or 0.0 if selectedIndices is empty.
        try {
            var lastBalance = 0.0 // 记录最后一个任务创建后的余额
            // 按照index从小到大排序，确保提交给翻译服务的顺序正确
            val sortedIndices = selectedIndices.sorted()

            for (index in sortedIndices) {
                // 使用原图时优先使用源URL，没有则使用imageUrls；否则使用imageUrls
                val imageUrlToDownload = if (useOriginal && sourceUrls != null) {
                    // getOrNull covers a sourceUrls list shorter than imageUrls. An out-of-range
                    // index in imageUrls throws, which the catch below reports with error code 1.
                    sourceUrls.getOrNull(index) ?: imageUrls[index]
                } else {
                    imageUrls[index]
                }

                Log.d("ComicTranslateViewModel", "处理图片 $index: useOriginal=$useOriginal, downloadUrl=$imageUrlToDownload")

                // 优先从缓存获取图片
                val cachedFile = getCachedImageFile(context, imageUrlToDownload)
                val (sourceFile, fromCache) = if (cachedFile != null && cachedFile.exists()) {
                    Log.d("ComicTranslateViewModel", "图片 $index 从缓存获取成功")
                    Pair(cachedFile, true)
                } else {
                    Log.d("ComicTranslateViewModel", "图片 $index 缓存中未找到，开始下载: $imageUrlToDownload")
                    // 如果缓存中没有，则下载
                    val fileName = "temp_image_${illustId}_${index}.jpg"
                    val downloadedFile = downloadImageToFile(context, imageUrlToDownload, fileName)
                    if (downloadedFile != null) {
                        Log.d("ComicTranslateViewModel", "图片 $index 下载成功")
                    } else {
                        Log.e("ComicTranslateViewModel", "图片 $index 下载失败")
                    }
                    // fromCache is true whenever the returned file is not the OkHttp temp path.
                    // Example: a Coil or Fresco cache file gives true and is never deleted here,
                    // while cacheDir/temp_image_5_0.jpg from OkHttp gives false and is deleted
                    // after upload. A null result is caught on the next line.
                    Pair(downloadedFile, downloadedFile != File(context.cacheDir, fileName))
                }

                if (sourceFile == null) {
                    // The message uses a one-based page number, so index 0 is reported as page 1.
                    val errorMessage = context.getString(R.string.translate_error_image_load_failed, index + 1)
                    Log.e("ComicTranslateViewModel", "获取图片失败: index=$index, url=$imageUrlToDownload")
                    throw Exception(errorMessage)
                }

                // 在处理前先做一次预校验，确保图片有效
                val validationResult = ImageCompressor.validateImage(sourceFile)
                if (!validationResult.isValid) {
                    Log.e("ComicTranslateViewModel", "图片 $index 验证失败: ${validationResult.errorMessage}")
                    // 清理临时文件
                    if (!fromCache) {
                        sourceFile.delete()
                    }
                    // 在错误信息中包含第几张图片
                    throw Exception("第 ${index + 1} 张${validationResult.errorMessage}")
                }

                // 根据原图尺寸和GPU限制决定是否压缩
                val (compressedFile, compressedFileTemp) = try {
                    val originalInfo = ImageCompressor.getImageSizeDescription(sourceFile)
                    Log.d("ComicTranslateViewModel", "图片 $index 原始信息: $originalInfo")

                    if (validationResult.needsCompression) {
                        // 超过GPU限制，需要压缩
                        Log.d("ComicTranslateViewModel", "图片 $index 超过GPU内存限制，开始压缩...")
                        val compressed = ImageCompressor.compressImageFile(context, sourceFile)
                        val compressedInfo = ImageCompressor.getImageSizeDescription(compressed)
                        Log.d("ComicTranslateViewModel", "图片 $index 压缩后信息: $compressedInfo")
                        Pair(compressed, true)
                    } else {
                        // 在GPU限制内，不需要压缩
                        Log.d("ComicTranslateViewModel", "图片 $index 在GPU内存限制内，无需压缩")
                        Pair(sourceFile, false)
                    }
                } catch (e: Exception) {
                    // 压缩失败时使用原文件
                    Log.e("ComicTranslateViewModel", "图片 $index 压缩失败: ${e.message}", e)
                    // A compression failure does not fail the page; the uncompressed source is
                    // uploaded instead.
                    Pair(sourceFile, false)
                }

                // 上传到翻译服务
                val result = translateService.createTranslationTask(
                    compressedFile,
                    sourceLang,
                    targetLang,
                    userId,
                    index,
                    "pixiv",
                    illustId.toString(),
                    sourceUrls?.getOrNull(index)
                )

                // Both branches delete the same temporary files, and failure rethrows only after
                // cleanup, so no temp file remains before the outer catch records the error.
                result.fold(
                    onSuccess = { task ->
                        repository.addTask(task)
                        // 记录最后一个任务创建后的余额
                        lastBalance = task.balance
                        // 清理压缩后的临时文件（如果是压缩生成的）
                        if (compressedFileTemp) {
                            compressedFile.delete()
                        }
                        // 清理原始临时文件（如果不是从缓存获取的）
                        if (!fromCache) {
                            sourceFile.delete()
                        }
                    },
                    onFailure = { error ->
                        // 清理压缩后的临时文件（如果是压缩生成的）
                        if (compressedFileTemp) {
                            compressedFile.delete()
                        }
                        // 清理原始临时文件（如果不是从缓存获取的）
                        if (!fromCache) {
                            sourceFile.delete()
                        }
                        throw error
                    }
                )
            }

            Result.success(lastBalance)
        } catch (e: Exception) {
            // 提取错误码用于UI层判断
            val errorCode = if (e is TranslateException) {
                e.errorCode
            } else {
                1 // 默认错误码
            }
            val errorMessage = e.message ?: "Unknown error"
            // 设置错误码和错误信息，用于UI层判断并显示
            _errorCode.value = errorCode
            // Both flows are set from the IO dispatcher, which MutableStateFlow allows from any
            // thread.
            _errorMessage.value = errorMessage
            // The original exception is wrapped, so callers can still check whether it is a
            // TranslateException.
            Result.failure(e)
        }
    }
}
