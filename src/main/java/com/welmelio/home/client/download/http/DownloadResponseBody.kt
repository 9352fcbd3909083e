/*
 * Wraps an OkHttp response body so that each read from its source adds to a running byte count,
 * reports that count to a DownloadListener, and checks a DownloadController for a pause. Type and
 * length pass straight through to the wrapped body, while source() hands out one buffered source
 * built around a ForwardingSource.
 */
package com.welmelio.home.client.download.http

import com.welmelio.home.client.download.core.downloader.DownloadController
import com.welmelio.home.client.download.core.downloader.DownloadListener
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer

class DownloadResponseBody(
    private val responseBody: ResponseBody,
    val listener: DownloadListener,
    val controller: DownloadController
) : ResponseBody() {

    /**
     * Built lazily and once, so every caller shares the same wrapped source and the same running
     * byte count.
     */
    private val bufferedSource: BufferedSource by lazy { getWrappedSource(responseBody.source()).buffer() }

    override fun contentType(): MediaType? {
        return responseBody.contentType()
    }

    override fun contentLength(): Long {
        return responseBody.contentLength()
    }

    override fun source(): BufferedSource {
        return bufferedSource
    }

    private fun getWrappedSource(source: Source): Source {
        return object : ForwardingSource(source) {
            var bytesRead = 0L
            val totalLength: Long by lazy { contentLength() }
            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)
                // The pause check runs after the read. Returning -1 makes the reader treat the
                // stream as ended, and onStop gets the count from before this read.
                if (controller.isPause()) {
                    listener.onStop(this.bytesRead, totalLength)
                    return -1
                }
                // The end-of-stream value -1 adds nothing, so reads of 4096 and 2000 bytes report
                // 6096 both then and at the end.
                this.bytesRead += if (bytesRead != -1L) bytesRead else 0
                listener.onProgressChange(this.bytesRead, totalLength)
                return bytesRead
            }
        }
    }
}
