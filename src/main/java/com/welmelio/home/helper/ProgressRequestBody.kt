/*
 * Streams a file into an OkHttp request body in 2048-byte chunks and, after each chunk reaches the
 * sink, reports the running byte total and the file's length to an optional listener. The reported
 * total is the count of bytes handed to the sink, which can run ahead of what has actually left
 * the device.
 */
package com.welmelio.home.helper

import java.io.File
import java.io.FileInputStream
import java.io.IOException

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import okio.BufferedSink

/**
 * A RequestBody that emits progress updates as the file is read/written to the network.
 */
class ProgressRequestBody(
    private val file: File,
    private val contentType: String,
    private val listener: ProgressListener?
) : RequestBody() {

    interface ProgressListener {
        fun onProgress(bytesWritten: Long, contentLength: Long)
    }

    override fun contentType(): MediaType? {
        return contentType.toMediaTypeOrNull()
    }

    override fun contentLength(): Long = file.length()

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        val length = file.length()
        val buffer = ByteArray(SEGMENT_SIZE)
        var uploaded = 0L

        FileInputStream(file).use { inputStream ->
            var read: Int
            // The read returns -1 at end of file; for a 5000-byte file the chunks are 2048, 2048
            // and 904, so the listener sees 2048, 4096 and 5000, each out of 5000.
            while (inputStream.read(buffer).also { read = it } != -1) {
                sink.write(buffer, 0, read)
                uploaded += read
                // The callback runs on whichever thread OkHttp uses to write the body, once per
                // chunk.
                listener?.onProgress(uploaded, length)
            }
        }
    }

    companion object {
        private const val SEGMENT_SIZE = 2048
    }
}
