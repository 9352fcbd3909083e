/*
 * Builds the OkHttp client and the request for one download. The client adds a ProgressInterceptor
 * bound to the caller's listener and controller, and the request resumes from the bytes already
 * stored for the task. Both are built anew on each call.
 */
package com.welmelio.home.client.download.http

import com.welmelio.home.client.download.core.DownloadOption
import com.welmelio.home.client.download.core.downloader.DownloadController
import com.welmelio.home.client.download.core.downloader.DownloadListener
import com.welmelio.home.client.download.database.DownloadTable
import com.welmelio.pixivhelper.PixivHelperService
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

object OkHttpManager {
    fun getClient(
        option: DownloadOption,
        listener: DownloadListener,
        controller: DownloadController
    ):
            OkHttpClient {
        // The connect timeout is read as seconds, so an option.timeout of 15 allows 15 s to
        // connect.
        return PixivHelperService.imageDownloadClientBuilder()
            .addInterceptor(ProgressInterceptor(listener = listener, controller = controller))
            .connectTimeout(option.timeout, TimeUnit.SECONDS)
            .build()
    }
    /**
     * 创建新请求，设置扩展字段，断点续传时使用
     *
     * @param taskInfo
     * @return Request
     */
    fun createRequest(taskInfo: DownloadTable): Request {
        // A Range of "bytes=N-" asks for everything from offset N to the end. With 1024 bytes
        // downloaded, the server is asked for byte 1024 onward.
        return Request.Builder()
            .url(taskInfo.url)
            .addHeader("Range", "bytes=${taskInfo.downloadedBytes}-")
            .build()
    }
}
