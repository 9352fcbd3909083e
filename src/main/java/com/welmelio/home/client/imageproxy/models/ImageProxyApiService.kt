package com.welmelio.home.client.imageproxy.models

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * ImageProxy API 服务接口
 */
interface ImageProxyApiService {

    /**
     * 检查订阅状态
     * @param userId 用户ID
     */
    @GET("api/subscriptions/image-proxy/check")
    suspend fun checkSubscription(@Query("userId") userId: Long): Response<ImageProxyCheckResponse>

}
