package com.welmelio.home.client.imageproxy.models

import com.google.gson.annotations.SerializedName

/**
 * API 响应格式
 */
data class ImageProxyCheckResponse(
    @SerializedName("data")
    val data: ImageProxySubscriptionStatus,

    @SerializedName("code")
    val code: Int,

    @SerializedName("msg")
    val msg: String?
)
