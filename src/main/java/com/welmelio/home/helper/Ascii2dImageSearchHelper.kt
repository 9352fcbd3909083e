/*
 * A search runs in two stages. startSearch uploads the image through the progress-reporting client
 * while the progress listener feeds the dialog. The OkHttp callback then switches to the main
 * thread to dismiss the dialog and either report the failure or parse the page and open the result
 * screen. parseHtml keeps no state, so loadResultUrl reuses it for any result page fetched by URL.
 * progressContext and progressListenerAdded carry over between searches on the same instance.
 */
package com.welmelio.home.helper

import android.content.Context
import android.net.Uri
import android.util.Log
import android.widget.Toast
import com.welmelio.home.R
import com.welmelio.home.client.image_search.ImageSearchResultActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import me.jessyan.progressmanager.ProgressListener
import me.jessyan.progressmanager.ProgressManager
import me.jessyan.progressmanager.body.ProgressInfo
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.jsoup.Jsoup
import java.io.IOException

/**
 * Searches ascii2d: the upload is answered (after redirects) by the color search page of the
 * image, whose URL also gives the feature search page (/search/color/<hash> -> /search/bovw/<hash>).
 * Upload failures and error statuses go to the listener, so the caller can try another search.
 */
class Ascii2dImageSearchHelper : BaseImageSearchHelper() {

    companion object {
        /**
         * One instance is created on first access, so the progress listener registration below
         * happens at most once for it.
         */
        val shared: Ascii2dImageSearchHelper by lazy {
            Ascii2dImageSearchHelper()
        }

        const val baseUrl = "https://ascii2d.net"

        /**
         * One item per result box that links to a work; the first box (the uploaded image itself)
         * has no links and is left out.
         */
        fun parseHtml(string: String, pageUrl: String): SearchResult {
            // Both URLs are derived from whichever kind the page is. For .../search/color/abc the
            // color URL stays as is and the feature URL becomes .../search/bovw/abc. A URL with
            // neither segment is used unchanged for both.
            val result = SearchResult(colorUrl = pageUrl.replace("/search/bovw/", "/search/color/"),
                featureUrl = pageUrl.replace("/search/color/", "/search/bovw/"))
            // Passing pageUrl as the base URI lets absUrl turn relative src and href values into
            // full URLs.
            val doc = Jsoup.parse(string, pageUrl)
            doc.select(".item-box").forEach { box ->
                val links = box.select(".detail-box h6 a")
                if (links.isEmpty()) {
                    return@forEach
                }
                val item = SearchResultItem()
                box.selectFirst(".image-box img")?.also { img ->
                    item.imageUrl = img.absUrl("src")
                    // Missing or non-numeric size attributes become 0.
                    item.width = img.attr("width").toIntOrNull() ?: 0
                    item.height = img.attr("height").toIntOrNull() ?: 0
                }
                box.selectFirst(".info-box small.text-muted")?.also {
                    item.meta = it.text()
                    item.parseMetadata(item.meta)
                }
                // The first link is the work and the second, when present, its author; a box with
                // one link keeps the item's default author fields.
                item.title = links[0].text()
                item.url = links[0].absUrl("href")
                if (links.size > 1) {
                    item.authorName = links[1].text()
                    item.userUrl = links[1].absUrl("href")
                }
                // Empty string when the box names no source, so source is never null.
                item.source = box.selectFirst(".detail-box h6 small")?.text() ?: ""
                result.items.add(item)
            }
            return result
        }
    }

    private var progressContext: Context? = null
    /**
     * Guards the one-time registration for the upload URL. Later searches only swap
     * progressContext, which the listener reads at each update, so progress goes to the newest
     * search's context.
     */
    private var progressListenerAdded = false

    override fun startSearch(context: Context, fileUri: Uri) {
        resetProgressDialog(context)
        val url = "$baseUrl/search/file"
        progressContext = context
        if (!progressListenerAdded) {
            progressListenerAdded = true
            ProgressManager.getInstance().addRequestListener(url, object : ProgressListener {
                override fun onProgress(progressInfo: ProgressInfo?) {
                    val ctx = progressContext ?: return
                    progressInfo?.also { updateDialogProgress(ctx, it) }
                }

                // Upload errors reach the caller through the OkHttp callback below, so nothing is
                // done here.
                override fun onError(id: Long, e: Exception?) {}
            })
        }
        val input = context.contentResolver.openInputStream(fileUri)
        // An unreadable URI fails the search before any request, with the URI as the message; the
        // dialog shown above is dismissed first.
        if (input == null) {
            dismissDialog()
            listener?.onSearchFailed(IOException(fileUri.toString()))
            return
        }
        // use closes the stream once the bytes are read. The request body is built from the copied
        // bytes, so the stream is not needed while the upload runs.
        input.use {
            val imageData = compressImage(it.readBytes())
            val body = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(
                    "file", "file",
                    imageData.toRequestBody("application/octet-stream".toMediaTypeOrNull(), 0, imageData.size)
                )
                .build()
            val request = Request.Builder().url(url)
                .addHeader("User-Agent", userAgent)
                .post(body)
                .build()
            Toast.makeText(context, R.string.image_uploading, Toast.LENGTH_SHORT).show()
            httpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // OkHttp calls back on its own thread, so the dialog and listener are only
                    // touched from the main thread.
                    CoroutineScope(Dispatchers.Main).launch {
                        e.message?.let { message -> Log.e("search", message) }
                        dismissDialog()
                        listener?.onSearchFailed(e)
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    // The body is read here, off the main thread.
                    val html = try {
                        // A non-2xx status gives null here and is reported below as HTTP plus the
                        // status code.
                        if (response.isSuccessful) response.body.string() else null
                    } catch (e: IOException) {
                        // A read error closes the response and takes the same path as a network
                        // failure, including the switch to the main thread.
                        response.close()
                        onFailure(call, e)
                        return
                    }
                    // The final request's URL, after OkHttp followed the redirects, is the result
                    // page whose color and feature URLs parseHtml derives.
                    val pageUrl = response.request.url.toString()
                    // The body is already read into html, so the response is closed before
                    // switching threads.
                    response.close()
                    CoroutineScope(Dispatchers.Main).launch {
                        dismissDialog()
                        if (html == null) {
                            listener?.onSearchFailed(IOException("HTTP ${response.code}"))
                        } else {
                            Toast.makeText(context, R.string.image_upload_success, Toast.LENGTH_SHORT).show()
                            showResult(context, parseHtml(html, pageUrl))
                        }
                    }
                }
            })
        }
    }

    private fun showResult(context: Context, result: SearchResult) {
        // A page with no work boxes counts as not found rather than opening an empty result
        // screen.
        if (result.items.isNotEmpty()) {
            ImageSearchResultActivity.launchImageSearchResult(context, result)
        } else {
            Toast.makeText(context, R.string.image_not_find, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Loads a color or feature result page; runs on the caller's thread. Null when the page could
     * not be loaded.
     */
    fun loadResultUrl(url: String): SearchResult? {
        val request = Request.Builder().url(url).addHeader("User-Agent", userAgent).get().build()
        return try {
            // execute blocks the calling thread until the page arrives; use closes the response on
            // every path.
            httpClient.newCall(request).execute().use { response ->
                if (response.isSuccessful) parseHtml(response.body.string(), response.request.url.toString()) else null
            }
        } catch (e: IOException) {
            // Network errors are logged and turned into null; a non-2xx status also gives null.
            e.printStackTrace()
            null
        }
    }
}
