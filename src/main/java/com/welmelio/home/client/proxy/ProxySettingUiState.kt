/*
 * Immutable snapshot of the proxy screen: loading and testing flags, detected system and in-app
 * proxy addresses, the image URL to test, and the last test's outcome and duration in
 * milliseconds.
 */
package com.welmelio.home.client.proxy

data class ProxySettingUiState(
    val isLoading: Boolean = false,
    val hasSystemProxy: Boolean = false,
    val systemProxyAddress: String? = null,
    val networkInfo: String = "",
    val isAppProxyConfigured: Boolean = false,
    val appProxyAddress: String? = null,
    val isTestingImage: Boolean = false,
    val testImageUrl: String = "https://i.pximg.net/c/540x540_70/img-master/img/2025/12/17/00/01/00/138687476_p0_master1200.jpg",
    val testResult: TestResult? = null,
    val testDuration: Long = 0
)
