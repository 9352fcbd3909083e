package com.welmelio.pixivhelper.curl

/**
 * Pixiv Web API 是否走 native libcurl 栈（[NativeCurlClient]）。
 *
 * 关闭后 Web API 使用标准 [okhttp3.OkHttpClient]。
 */
object ApiTransportConfig {
    @JvmField
    var useNativeCurlForApi: Boolean = true

    @JvmField
    var echTestMode: Boolean = false

    /**
     * 是否让 libcurl 输出详细日志（HTTP 头、证书链、TLS 握手等）。
     * 对应 libcurl 的 `CURLOPT_VERBOSE`。
     */
    @JvmField
    var nativeCurlVerbose: Boolean = false
    /**
     * Tag used by every transport log line; OAuth traffic logs under its own tag to stay
     * separable.
     */
    const val LOG_TAG = "PixivApiTransport"
    const val OAUTH_LOG_TAG = "PixivOAuth"
}
