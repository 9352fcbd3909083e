/*
 * Declares Retrofit suspend endpoints for comic page translation tasks. Each returns a Response
 * wrapping ApiResponse, so callers check both the HTTP status and the success flag. Create and
 * retry upload the image as multipart, while the status and list calls are GETs keyed by task id
 * or user id.
 */
package com.welmelio.home.client.comic.translate.models

import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 漫画翻译服务的底层 HTTP 接口。
 */
interface ComicTranslateApiService {
    /**
     * Text fields go as RequestBody parts. The three source parts default to null, and Retrofit
     * leaves null parts out of the request.
     */
    @Multipart
    @POST("translate/comic/async")
    suspend fun createTranslationTask(
        @Part image: MultipartBody.Part,
        @Part("sourceLang") sourceLang: RequestBody,
        @Part("targetLang") targetLang: RequestBody,
        @Part("userId") userId: RequestBody,
        @Part("pageIndex") pageIndex: RequestBody,
        @Part("sourcePlatform") sourcePlatform: RequestBody? = null,
        @Part("sourceId") sourceId: RequestBody? = null,
        @Part("sourceUrl") sourceUrl: RequestBody? = null
    ): Response<ApiResponse<ComicTranslateTaskResponse>>


    @GET("translate/comic/task/{taskId}")
    suspend fun getTaskStatus(
        @Path("taskId") taskId: Long
    ): Response<ApiResponse<ComicTranslateTaskResponse>>


    @GET("translate/comic/tasks")
    suspend fun getUserTasks(
        @Query("userId") userId: Long
    ): Response<ApiResponse<List<ComicTranslateTaskResponse>>>


    /**
     * Retry sends only a new image for an existing task id, with no language or user fields.
     */
    @Multipart
    @POST("translate/comic/task/{taskId}/retry")
    suspend fun retryTask(
        @Path("taskId") taskId: Long,
        @Part image: MultipartBody.Part
    ): Response<ApiResponse<ComicTranslateTaskResponse>>
}
