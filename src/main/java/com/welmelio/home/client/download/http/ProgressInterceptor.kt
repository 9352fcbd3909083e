/*
 * An OkHttp interceptor that lets the request go through, then swaps the response body for a
 * DownloadResponseBody. Progress and pause handling then apply to whatever reads the body.
 */
package com.welmelio.home.client.download.http

import com.welmelio.home.client.download.core.downloader.DownloadController
import com.welmelio.home.client.download.core.downloader.DownloadListener
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody

class ProgressInterceptor(
    private val listener: DownloadListener,
    private val controller: DownloadController
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())
        return originalResponse.newBuilder().body(
            DownloadResponseBody(
                originalResponse.body!!,
                listener,
                controller
            )
        ).build()
    }
}
