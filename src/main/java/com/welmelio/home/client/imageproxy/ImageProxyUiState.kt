package com.welmelio.home.client.imageproxy

import com.welmelio.home.client.imageproxy.models.ImageProxySubscriptionStatus

/**
 * 镜像加速器 UI 状态
 */
data class ImageProxyUiState(
    val isLoading: Boolean = false,
    val subscriptionStatus: ImageProxySubscriptionStatus? = null,
    val isProxyEnabled: Boolean = false,
    val isTestingSpeed: Boolean = false,
    val normalLoadTime: Double? = null,
    val proxyLoadTime: Double? = null,
    val speedTestResult: SpeedTestResult? = null,
    val error: String? = null,
    val showSubscribeFirstMessage: Boolean = false,
    val showProxyToggleMessage: Boolean = false
)
