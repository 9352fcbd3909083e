/*
 * Wraps a ComicTranslateApiService with four suspend calls that create, poll, list and retry comic
 * translation tasks, and turns each HTTP exchange into a Kotlin Result. Each method follows the
 * same path: build any request parts, call the API, then succeed only when the HTTP status is 2xx
 * and the body's success flag is true. Exceptions thrown along the way come back as failures
 * rather than propagating. Only task creation wraps server errors in TranslateException with an
 * error code; the other calls use plain Exception carrying only a message.
 */
package com.welmelio.home.client.comic.translate.models

import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Holds no state besides the injected API client, so one shared instance can serve every caller.
 */
@Singleton
class ComicTranslateService @Inject constructor(
    private val apiService: ComicTranslateApiService
) {
    
    /**
     * 创建漫画翻译任务
     */
    suspend fun createTranslationTask(
        imageFile: File,
        sourceLang: String,
        targetLang: String,
        userId: Long,
        pageIndex: Int = 0,
        // 来源字段（可选）
        sourcePlatform: String? = null,
        sourceId: String? = null,
        sourceUrl: String? = null
    ): Result<ComicTranslateTaskResponse> {
        return try {
            // asRequestBody reads the file only when the request body is written, so the file must
            // still exist while the call is running.
            val imageRequestBody = imageFile.asRequestBody("image/*".toMediaTypeOrNull())
            // The file travels in the multipart field "image", under the file's own name.
            val imagePart = MultipartBody.Part.createFormData("image", imageFile.name, imageRequestBody)
            
            val sourceLangPart = sourceLang.toRequestBody("text/plain".toMediaTypeOrNull())
            val targetLangPart = targetLang.toRequestBody("text/plain".toMediaTypeOrNull())
            // Numbers are sent as decimal text; userId 42 becomes the part "42".
            val userIdPart = userId.toString().toRequestBody("text/plain".toMediaTypeOrNull())
            val pageIndexPart = pageIndex.toString().toRequestBody("text/plain".toMediaTypeOrNull())
            
            // 来源字段 RequestBody（当为 null 时传 null）
            val sourcePlatformPart = sourcePlatform?.toRequestBody("text/plain".toMediaTypeOrNull())
            val sourceIdPart = sourceId?.toRequestBody("text/plain".toMediaTypeOrNull())
            val sourceUrlPart = sourceUrl?.toRequestBody("text/plain".toMediaTypeOrNull())
            
            // Arguments are matched by position, so this order must follow the parameter order of
            // the API method.
            val response = apiService.createTranslationTask(
                imagePart, sourceLangPart, targetLangPart, userIdPart, pageIndexPart,
                sourcePlatformPart, sourceIdPart, sourceUrlPart
            )
            
            if (response.isSuccessful) {
                val apiResponse = response.body()
                if (apiResponse?.success == true) {
                    // A success flag with null data is still treated as a failure, with error code
                    // 1.
                    apiResponse.data?.let { taskData ->
                        Result.success(taskData)
                    } ?: Result.failure(TranslateException(errorCode = 1, errorMessage = "响应数据为空"))
                } else {
                    // When the server gives no code or message, the fallback is code 1 and a
                    // message ending in the HTTP status, which here is a 2xx value such as 200.
                    Result.failure(TranslateException(
                        errorCode = apiResponse?.errorCode ?: 1, 
                        errorMessage = apiResponse?.errorMessage ?: "创建翻译任务失败: ${response.code()}"
                    ))
                }
            } else {
                // Retrofit leaves body() null on non-2xx responses, so this branch usually falls
                // back to code 1 and the status, e.g. "…: 500".
                val apiResponse = response.body()
                Result.failure(TranslateException(
                    errorCode = apiResponse?.errorCode ?: 1,
                    errorMessage = apiResponse?.errorMessage ?: "创建翻译任务失败: ${response.code()}"
                ))
            }
        } catch (e: Exception) {
            // I/O errors, an unreadable file and parse errors all end up here instead of being
            // thrown to the caller.
            Result.failure(e)
        }
    }
    
    /**
     * 获取任务状态
     */
    suspend fun getTaskStatus(taskId: Long): Result<ComicTranslateTaskResponse> {
        return try {
            val response = apiService.getTaskStatus(taskId)
            
            if (response.isSuccessful) {
                val apiResponse = response.body()
                // The failures below carry only a message, so callers cannot read a server error
                // code for status queries.
                if (apiResponse?.success == true) {
                    apiResponse.data?.let { taskData ->
                        Result.success(taskData)
                    } ?: Result.failure(Exception("响应数据为空"))
                } else {
                    Result.failure(Exception(
                        apiResponse?.errorMessage ?: "查询任务状态失败: ${response.code()}"
                    ))
                }
            } else {
                val apiResponse = response.body()
                Result.failure(Exception(
                    apiResponse?.errorMessage ?: "查询任务状态失败: ${response.code()}"
                ))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
    
    /**
     * 获取用户任务列表
     */
    suspend fun getUserTasks(userId: Long): Result<List<ComicTranslateTaskResponse>> {
        return try {
            val response = apiService.getUserTasks(userId)
            
            if (response.isSuccessful) {
                val apiResponse = response.body()
                if (apiResponse?.success == true) {
                    // 解析ApiResponse中的数据为任务列表
                    val taskList = apiResponse.data ?: emptyList()
                    // Unlike the single-task calls, success with null data yields an empty list
                    // rather than a failure.
                    Result.success(taskList)
                } else {
                    Result.failure(Exception(
                        apiResponse?.errorMessage ?: "获取任务列表失败: ${response.code()}"
                    ))
                }
            } else {
                val apiResponse = response.body()
                Result.failure(Exception(
                    apiResponse?.errorMessage ?: "获取任务列表失败: ${response.code()}"
                ))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
    
    /**
     * 重试翻译任务（需要重新上传图片）
     */
    suspend fun retryTask(taskId: Long, imageFile: File): Result<ComicTranslateTaskResponse> {
        return try {
            val imageRequestBody = imageFile.asRequestBody("image/*".toMediaTypeOrNull())
            // A retry sends only the task id and a fresh image; the languages, user and source
            // fields from creation are not sent again.
            val imagePart = MultipartBody.Part.createFormData("image", imageFile.name, imageRequestBody)
            
            val response = apiService.retryTask(taskId, imagePart)
            
            if (response.isSuccessful) {
                val apiResponse = response.body()
                if (apiResponse?.success == true) {
                    apiResponse.data?.let { taskData ->
                        Result.success(taskData)
                    } ?: Result.failure(Exception("响应数据为空"))
                } else {
                    Result.failure(Exception(
                        apiResponse?.errorMessage ?: "重试任务失败: ${response.code()}"
                    ))
                }
            } else {
                val apiResponse = response.body()
                // Same fallback as the other calls: without a body, the message ends in the HTTP
                // status code.
                Result.failure(Exception(
                    apiResponse?.errorMessage ?: "重试任务失败: ${response.code()}"
                ))
            }
        } catch (e: Exception) {
            // Network and file errors during the retry come back as failures, like the other three
            // calls.
            Result.failure(e)
        }
    }
}
