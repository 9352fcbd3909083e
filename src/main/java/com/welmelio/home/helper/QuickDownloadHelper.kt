/*
 * downloadIllust turns an illust into a list of page URLs, and downloadPages walks it by passing a
 * continuation to download. That continuation runs only after a page has been delivered, so at
 * most one request of a chain is in flight. downloadImage uses the same path with an empty
 * continuation. Requests go through DownloadManager's shared client, and each whole body is
 * buffered before the listener sees it.
 */
package com.welmelio.home.helper

import android.content.Context
import com.welmelio.home.client.download.core.DownloadManager
import com.welmelio.pixivhelper.illust.Illust
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

/**
 * One-shot download of an image into memory, without the download queue or its database. The
 * listener gets the bytes as a stream and decides where they go (gallery, share, wallpaper).
 * Callbacks arrive on the network thread.
 */
class QuickDownloadHelper(val context: Context) {

    interface QuickDownloadListener {
        fun onDownloadFinished(helper: QuickDownloadHelper, url: String, inputStream: InputStream, index: Int)
        fun onDownloadingFailed(helper: QuickDownloadHelper, url: String, reason: String)
        fun onDownloadingProgress(helper: QuickDownloadHelper, url: String, progress: Float, index: Int)
    }

    /**
     * Downloads every page of the illust in page order, one after another; index is the page
     * index. A failed page stops the pages after it.
     */
    fun downloadIllust(illust: Illust, listener: QuickDownloadListener) {
        // A multi-page work with page metadata yields one original URL per page. Otherwise,
        // including a page_count above 1 with no meta_pages, only the single original URL is
        // fetched.
        val urls = if (illust.page_count > 1 && illust.meta_pages.isNotEmpty()) {
            illust.meta_pages.map { it.image_urls.original }
        } else {
            listOf(illust.originalImageUrl)
        }
        downloadPages(urls, 0, listener)
    }

    private fun downloadPages(urls: List<String>, index: Int, listener: QuickDownloadListener) {
        // Ends the chain after the last page.
        if (index >= urls.size) return
        download(urls[index], index, listener) {
            downloadPages(urls, index + 1, listener)
        }
    }

    fun downloadImage(url: String, listener: QuickDownloadListener, index: Int) {
        download(url, index, listener) {}
    }

    /**
     * next is called only after onDownloadFinished. Every failure path returns before it, which is
     * what stops the remaining pages.
     */
    private fun download(url: String, index: Int, listener: QuickDownloadListener, next: () -> Unit) {
        val request = Request.Builder().url(url).build()
        DownloadManager.client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                listener.onDownloadingFailed(this@QuickDownloadHelper, url, e.localizedMessage ?: e.toString())
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    val body = response.body
                    if (!response.isSuccessful || body == null) {
                        listener.onDownloadingFailed(this@QuickDownloadHelper, url, "HTTP ${response.code}")
                        // Inside the inline use block this return leaves onResponse, so next is
                        // skipped and the response still closes.
                        return
                    }
                    val total = body.contentLength()
                    // Sized to the announced length, or 64 KiB when the server sends none
                    // (contentLength is -1).
                    val output = ByteArrayOutputStream(if (total > 0) total.toInt() else 64 * 1024)
                    try {
                        body.byteStream().use { input ->
                            val buffer = ByteArray(8 * 1024)
                            var read = 0L
                            while (true) {
                                val len = input.read(buffer)
                                if (len == -1) break
                                output.write(buffer, 0, len)
                                read += len
                                // Progress is reported only when the length is known: for a
                                // 100000-byte body, the first 8192-byte read gives 0.08192.
                                if (total > 0) {
                                    listener.onDownloadingProgress(this@QuickDownloadHelper, url, read.toFloat() / total, index)
                                }
                            }
                        }
                    } catch (e: IOException) {
                        listener.onDownloadingFailed(this@QuickDownloadHelper, url, e.localizedMessage ?: e.toString())
                        return
                    }
                    // The listener gets a fresh stream over the buffered bytes, so it can keep
                    // reading after the response is closed.
                    listener.onDownloadFinished(this@QuickDownloadHelper, url, ByteArrayInputStream(output.toByteArray()), index)
                }
                // Runs on the network thread after the response is closed, starting the next
                // page's request.
                next()
            }
        })
    }
}
