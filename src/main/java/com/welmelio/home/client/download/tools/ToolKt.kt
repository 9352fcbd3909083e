/*
 * Holds download helpers. One copies a response body to a file on the IO dispatcher, and the other
 * guesses a MIME type from a file name.
 */
@file:JvmName("ToolKt")

package com.welmelio.home.client.download.tools

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import java.io.File
import java.io.FileOutputStream
import java.net.URLConnection

const val WriteBufferSize = 4096
suspend fun writeFileInDisk(
    body: ResponseBody,
    target: File,
    isAppend: Boolean
) {
    // Runs on Dispatchers.IO so the blocking stream calls stay off the caller's thread.
    withContext(Dispatchers.IO) {
        val buffer = ByteArray(
            WriteBufferSize
        )
        val input = body.byteStream()
        // With isAppend true, bytes go after the file's existing content. With false, the file is
        // truncated first.
        val output = FileOutputStream(
            target, isAppend
        )
        // use closes both streams, even if a read or write throws.
        input.use {
            output.use {
                while (true) {
                    val read = input.read(buffer)
                    if (read == -1) {
                        output.flush()
                        break
                    }
                    // Only the bytes just read are written, so a final 1000-byte read writes 1000,
                    // not 4096.
                    output.write(buffer, 0, read)
                }
            }
        }
    }
}

/**
 * Returns null when the platform's file name map has no entry for the extension.
 */
fun getMimeType(fileName: String): String? =
    URLConnection.getFileNameMap().getContentTypeFor(fileName)
