/*
 * Builds OkHttp GET requests, either whole-resource or byte-ranged, through one shared header
 * setup. Extra headers are copied first, and a Host header is skipped unless allowed. Then
 * User-Agent is set if given, Basic authorization is added only when both username and password
 * are non-blank, and identity encoding is always requested.
 */
package com.welmelio.download.abdm

import okhttp3.Credentials
import okhttp3.Request

object AbdmOkHttpRequestFactory {

    /**
     * 只负责设置请求头和认证信息。
     */
    fun newGet(
        url: String,
        userAgent: String? = null,
        username: String? = null,
        password: String? = null,
        extraHeaders: Map<String, String>? = null,
        allowHostHeader: Boolean = false
    ): Request {
        val builder = newBuilder(url, userAgent, username, password, extraHeaders, allowHostHeader)
        return builder.get().build()
    }

    fun newRangeGet(
        url: String,
        rangeStart: Long,
        rangeEnd: Long,
        userAgent: String? = null,
        username: String? = null,
        password: String? = null,
        extraHeaders: Map<String, String>? = null,
        allowHostHeader: Boolean = false
    ): Request {
        val builder = newBuilder(url, userAgent, username, password, extraHeaders, allowHostHeader)
        // Both ends are inclusive, so rangeStart 0 and rangeEnd 1023 give "bytes=0-1023", which is
        // 1024 bytes; start and end are not checked against each other.
        builder.header("Range", "bytes=$rangeStart-$rangeEnd")
        return builder.get().build()
    }

    private fun newBuilder(
        url: String,
        userAgent: String?,
        username: String?,
        password: String?,
        extraHeaders: Map<String, String>?,
        allowHostHeader: Boolean
    ): Request.Builder {
        val builder = Request.Builder().url(url)
        extraHeaders?.forEach { (name, value) ->
            if (!allowHostHeader && name.equals("Host", ignoreCase = true)) {
                return@forEach
            }
            // header() replaces earlier values, so the User-Agent, Authorization and
            // Accept-Encoding set below win over same-named extra headers.
            builder.header(name, value)
        }
        userAgent?.let { builder.header("User-Agent", it) }
        if (!username.isNullOrBlank() && !password.isNullOrBlank()) {
            builder.header("Authorization", Credentials.basic(username, password))
        }
        // Setting this explicitly stops OkHttp from adding gzip and decompressing transparently,
        // so body bytes and Range offsets refer to the unencoded resource.
        builder.header("Accept-Encoding", "identity")
        return builder
    }
}
