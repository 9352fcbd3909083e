/*
 * Downloads a URL over OkHttp and resumes from the length of a temporary file by sending a Range
 * header. startDownload resets the counters and stops early when the save file already exists.
 * Otherwise it enqueues one asynchronous call, and the result arrives in onResponse or onFailure.
 * The client follows 307 redirects itself so the headers and Range survive the hop, and
 * stopDownload cancels the stored call.
 */
package com.welmelio.home.client.download.core.downloader

import com.welmelio.pixivhelper.PixivHelperService

import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.net.URL

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class DownloadCore(var url: URL, var saveFilename: File, var userInfo: Any? = null) : Callback, ProgressResponseBody.ProgressListener {
    interface DownloadCoreListener {
        fun onDownloadError(core: DownloadCore, error: Error, userInfo: Any?)
        fun onDownloadFinished(core: DownloadCore, userInfo: Any?)
        fun onDownloadProgress(core: DownloadCore, progress: Float, velocity: Float, remainTime: Float, totalLength: Long, userInfo: Any?)
    }

    var listener: DownloadCoreListener? = null
    var dnsDomain: String? = null
    var fileMd5: String? = null
    /**
     * Sent on the first request and again on any redirected request, where it replaces the headers
     * that request carried.
     */
    var httpHeaders: Headers = Headers.Builder().build()
    private var serverResponseCode: Int = 0
    private var requestCall: Call? = null
    private var retryCountFileNoFull: Int = 0
    private var retryCount: Int = 0
    /**
     * Each instance gets a new empty temp file, so its length, and with it the resume offset,
     * starts at zero.
     */
    private var tempFilename: File = File.createTempFile("tmp", null)
    private var fileLength: Long = 0
    private var isSupport206: Boolean = false
    private var calcLock: Mutex = Mutex()

    /**
     * Built on first use, and it captures this core; the network interceptor wraps every non-null
     * body in ProgressResponseBody.
     */
    val imageDownloadClient: OkHttpClient by lazy {
        val core = this

        PixivHelperService.imageDownloadClientBuilder()
                .addNetworkInterceptor(Interceptor { chain ->
                    val originalResponse = chain.proceed(chain.request())
                    originalResponse.body?.let { body ->
                        originalResponse.newBuilder()
                                .body(ProgressResponseBody(body, core))
                                .build()
                    } ?: originalResponse
                })
                .addInterceptor(Interceptor { chain ->
                    val request = chain.request()
                    val resp = chain.proceed(request)
                    // Redirects are turned off, so a 307 is followed here: the Location target is
                    // requested with the core's headers and, when bytes exist, a Range taken from
                    // downloadFileLength, for example 500 gives bytes=500-.
                    if (resp.code == 307) {
                        (resp.headers["Location"] ?: resp.headers["location"])?.run {
                            val newRequestBuilder = request.newBuilder().url(this).headers(core.httpHeaders)
                            if (downloadFileLength > 0) {
                                newRequestBuilder.addHeader("Range", "bytes=${downloadFileLength}-")
                            }
                            // Closing the first response releases its connection before the second
                            // request is made.
                            resp.close()
                            return@Interceptor chain.proceed(newRequestBuilder.build())
                        }
                    }

                    resp
                })
                .followRedirects(false)
                .build()
    }

    // ダウンロード終了時にtrue
    private var stopTime: Boolean = false
    // 総受信時間
    var downloadTime: Float = 0.0f
    // ダウンロードファイルのサイズ
    var downloadFileLength = tempFileSize()
    // 開始ダウンロードファイルのサイズ
    private var beginDownloadFileLength: Long = tempFileSize()
    // サーバーからの総受信データ量
    private var totalReceiveDataLength: Long = 0
    // サーバーからの受信開始時刻
    private var beginReceiveDataTime: Long = 0
    private var currentReceiveDataTime: Long = 0

    // ダウンロード中か?
    var downloading = false

    /**
     * Start download.
     * Returns false when the save file already exists and no request is made.
     */
    fun startDownload(): Boolean {
        // Every start rereads the temp length and clears the timing state, so a restarted instance
        // resumes from what is on disk.
        this.downloadFileLength = tempFileSize()
        this.beginDownloadFileLength = tempFileSize()
        this.stopTime = false
        this.totalReceiveDataLength = 0
        this.beginReceiveDataTime = 0
        downloading = true
        if (this.saveFilename.exists()) {
            this.fileLength = downloadFileSize()

            // The download counts as finished only when the temp length reaches the size of a
            // non-empty saved file, for example temp 500 and saved 500; a zero-length saved file
            // always takes the error branch, and both branches return false without sending a
            // request.
            if (downloadFileLength >= this.fileLength && this.fileLength != 0L) {
                this.listener?.onDownloadFinished(this, this.userInfo)
            } else {
                this.downloadFileLength = 0
                removeDownloadFile()

                val error = Error("File length is too large")
                this.listener?.onDownloadError(this, error, this.userInfo)
            }
            return false
        }
        // The call is enqueued and this returns true at once; the outcome comes later through the
        // callback methods.
        onThreadMainMethod()
        GlobalScope.launch {
            onThreadTimeMethod()
        }
        return true
    }

    /**
     * Stop download.
     */
    fun stopDownload() {
        // Cancelling makes OkHttp call onFailure with a cancelled call, and onFailure then does
        // not report it as an error.
        this.requestCall?.cancel()
        this.stopTime = true
        downloading = false
    }

    /**
     * Send the request, resuming from the already downloaded length.
     */
    private fun onThreadMainMethod() {
        val requestBuilder = Request.Builder()
                .url(url)
                .headers(this.httpHeaders)

        // Asks the server only for the bytes after those already saved; with no saved bytes the
        // whole body is requested.
        if (this.downloadFileLength > 0) {
            requestBuilder.addHeader("Range", "bytes=${this.downloadFileLength}-")
        }

        val call = this@DownloadCore.imageDownloadClient.newCall(requestBuilder.build())
        call.enqueue(this@DownloadCore)
        this@DownloadCore.requestCall = call
    }

    private fun onThreadTimeMethod() {
    }

    private fun tempFileSize(): Long {
        return this.tempFilename.length()
    }

    private fun downloadFileSize(): Long {
        return this.saveFilename.length()
    }

    override fun update(bytesRead: Long, contentLength: Long, progress: Float, done: Boolean) {
    }

    override fun onFailure(call: Call, e: IOException) {
        downloading = false
        // A stop cancels the call; that is not an error.
        if (call.isCanceled()) return
        this.listener?.onDownloadError(this, Error(e.message, e), this.userInfo)
    }

    override fun onResponse(call: Call, response: Response) {
        response.body?.byteStream()?.close()

        // Opens the temp file for reading and writing, creating it if missing, and moves to the
        // resume offset before closing it.
        RandomAccessFile(this.tempFilename, "rw").use { it.seek(this.downloadFileLength) }
    }

    private fun removeDownloadFile() {
    }
}
