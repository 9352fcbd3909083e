/*
 * A ResponseBody decorator: callers read through source(), whose ForwardingSource keeps a running
 * byte count and calls listener after each read, on the reading thread. Type and length come from
 * the wrapped body.
 */
package com.welmelio.home.client.download.core.downloader

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer

/**
 * Wraps a response body and reports every read to listener: bytes read so far, the body length
 * (-1 when unknown), the fraction read and whether the end was reached.
 */
class ProgressResponseBody(
    private val responseBody: ResponseBody,
    private val listener: ProgressListener
) : ResponseBody() {

    interface ProgressListener {
        fun update(bytesRead: Long, contentLength: Long, progress: Float, done: Boolean)
    }

    /**
     * Built once, so every source() call returns the same counting source and the running total is
     * never reset.
     */
    private val bufferedSource: BufferedSource by lazy { wrap(responseBody.source()).buffer() }

    override fun contentType(): MediaType? = responseBody.contentType()

    override fun contentLength(): Long = responseBody.contentLength()

    override fun source(): BufferedSource = bufferedSource

    private fun wrap(source: Source): Source {
        return object : ForwardingSource(source) {
            var totalBytesRead = 0L

            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)
                val done = bytesRead == -1L
                // The final read returns -1; it is reported with done set but is not added to the
                // total.
                if (!done) totalBytesRead += bytesRead
                val length = contentLength()
                // For example, 250 of 1000 bytes gives 0.25; an unknown (-1) or zero length
                // reports 0.
                val progress = if (length > 0) totalBytesRead.toFloat() / length else 0f
                listener.update(totalBytesRead, length, progress, done)
                return bytesRead
            }
        }
    }
}
