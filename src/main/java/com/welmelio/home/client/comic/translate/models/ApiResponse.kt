package com.welmelio.home.client.comic.translate.models

/**
 * 统一的 API 响应包装类
 */
data class ApiResponse<T>(
    val success: Boolean,
    val errorCode: Int = 0,
    val errorMessage: String? = null,
    val data: T? = null
)
