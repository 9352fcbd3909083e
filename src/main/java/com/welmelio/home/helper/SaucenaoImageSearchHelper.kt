/*
 * Uploads an image chosen by URI to a reverse image search page and turns the returned HTML into a
 * SearchResult shown in ImageSearchResultActivity. startSearch resets the progress dialog and
 * registers a ProgressManager listener so upload progress updates that dialog. It then reads and
 * compresses the image and posts it as multipart form data through the inherited httpClient.
 * OkHttp callbacks arrive off the main thread, so each UI step is relaunched on the main
 * dispatcher, and both callbacks end with dismissDialog. The instance parseHtml hands the body to
 * the companion's Jsoup parser, then either opens the results screen or shows a not-found toast.
 */
package com.welmelio.home.helper

import android.content.Context
import android.net.Uri
import android.util.Log
import android.widget.Toast

import com.welmelio.home.R
import com.welmelio.home.client.image_search.ImageSearchResultActivity

import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import me.jessyan.progressmanager.ProgressListener
import me.jessyan.progressmanager.ProgressManager
import me.jessyan.progressmanager.body.ProgressInfo

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import org.jsoup.Jsoup
import org.jsoup.nodes.Document

class SaucenaoImageSearchHelper : BaseImageSearchHelper() {

    companion object {
        /**
         * Lazily created shared instance; the constructor stays public, so other instances can
         * still be made.
         */
        val shared: SaucenaoImageSearchHelper by lazy {
            SaucenaoImageSearchHelper()
        }

        const val address = "104.26.15.28"

        const val host = "saucenao.com"

        const val baseUrl = "https://saucenao.com"

        /**
         * Pure parser. Each visible result block, other than the hidden-results notice, becomes
         * one SearchResultItem even when none of its fields are found, so the list can hold items
         * whose fields are unset.
         */
        fun parseHtml(string: String): SearchResult {
            val itemList = SearchResult()

            val doc: Document = Jsoup.parse(string)

            doc.select(".result:not(.hidden):not(#result-hidden-notification)")
                .forEach {
                    val item = SearchResultItem()

                    it.selectFirst(".resultimage")?.selectFirst("img")
                        ?.also { img ->
                            item.imageUrl = img.attr("src")

                            // A missing or non-numeric size attribute falls back to 177x250; for
                            // example, width="abc" gives a width of 177.
                            item.width = img.attr("width").toIntOrNull() ?: 177

                            item.height = img.attr("height").toIntOrNull() ?: 250
                        }
                    it.selectFirst(".resulttablecontent")
                        ?.also { desc ->
                            desc.selectFirst(".resultsimilarityinfo")
                                ?.also { info ->
                                    item.meta = info.text()
                                }
                            // The author name is taken from the element after the title's strong
                            // tag; a later Member row overwrites it.
                            desc.selectFirst(".resulttitle")
                                ?.selectFirst("strong")
                                ?.nextElementSibling()
                                ?.also { title ->
                                    item.authorName = title.text()
                                }
                            desc.select(".resultcontentcolumn")
                                .forEach { content ->
                                    content.selectFirst("strong")
                                        ?.apply {
                                            // Each content column is classified by its bold label
                                            // using contains, and the checks run in order. A label
                                            // containing "Source" is never tested for Material or
                                            // Member.
                                            val keyword = text()
                                            if (keyword.contains("Source")) {
                                                // 来源文本可能以 #、@ 或 : 分隔来源与插画id
                                                nextElementSibling()?.apply {
                                                    item.url = attr("href")
                                                    val nextText = text()
                                                    // The separators are tried in the order #, @, : and
                                                    // only the first one present splits the text. "pixiv
                                                    // #123" gives source "pixiv " with its trailing
                                                    // space kept and illustId "123". For "a#b#c" only
                                                    // the first two parts are used, "a" and "b". Blank
                                                    // text falls through to the last branch and is
                                                    // stored as the source.
                                                    if (nextText.isNotBlank() && nextText.contains("#")){
                                                        val illustData = nextText.split('#')
                                                        if (illustData.size>=2){
                                                            item.source = illustData[0]
                                                            item.illustId = illustData[1]
                                                        }
                                                    }else if(nextText.isNotBlank() && nextText.contains("@")){
                                                        val illustData = nextText.split('@')
                                                        if (illustData.size>=2){
                                                            item.source = illustData[0]
                                                            item.illustId = illustData[1]
                                                        }
                                                    }else if(nextText.isNotBlank() && nextText.contains(":")){
                                                        val illustData = nextText.split(':')
                                                        if (illustData.size>=2){
                                                            item.source = illustData[0]
                                                            item.illustId = illustData[1]
                                                        }
                                                    }else {
                                                        item.source = nextText
                                                    }
                                                }
                                            } else if (keyword.contains("Material")) {
                                                // A Material row supplies the item title.
                                                nextElementSibling()?.apply {
                                                    item.title = text()
                                                }
                                            } else if (keyword.contains("Member")) {
                                                // A Member row supplies both the author name and the
                                                // user link.
                                                nextElementSibling()?.apply {
                                                    item.authorName = text()
                                                    item.userUrl = attr("href")
                                                }
                                            }
                                        }
                                }
                        }

                    itemList.items.add(item)
                }

            return itemList
        }


    }

    private var apiKey = "YOUR_SAUCENAO_API_KEY"

    override fun startSearch(context: Context, fileUri: Uri) {
        // Resetting first means progress from an earlier search does not carry into this one.
        resetProgressDialog(context)
        // The listener is keyed by the same search URL the request below posts to, so the two
        // strings have to stay identical for progress and errors to reach this listener.
        ProgressManager.getInstance()
            .addRequestListener(
                baseUrl + "/search.php",
                object : ProgressListener {
                    override fun onProgress(progressInfo: ProgressInfo?) {
                        progressInfo?.also {
                            updateDialogProgress(context, it)
                        }
                    }

                    // Shows the exception message, or the generic upload-failed string when there
                    // is none, then closes the dialog.
                    override fun onError(id: Long, e: Exception?) {
                        Toast.makeText(
                            context,
                            e?.localizedMessage ?: context.getString(R.string.image_upload_failed),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                        dismissDialog()
                    }
                }
            )
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        // If openInputStream returns null, the whole block is skipped and no request is sent. The
        // file is read fully into memory, so the stream can close as soon as the asynchronous call
        // is enqueued.
        context.contentResolver.openInputStream(fileUri)?.use {
            val imageData = it.readBytes()
            val compressImageData = compressImage(imageData)
            // The body covers the whole compressed array, from offset 0 to its size.
            val requestBody =
                compressImageData.toRequestBody(
                    "application/octet-stream".toMediaTypeOrNull(),
                    0,
                    compressImageData.size
                )
            val headers = Headers.Builder()
                .add("Host", host)
                .build()
            builder.addFormDataPart("file", "file", requestBody)

            val request = Request.Builder().url(baseUrl + "/search.php")
                .addHeader("User-Agent", userAgent)
                .post(builder.build())
                .build()
            // Launched on the main dispatcher so the toast appears on the UI thread, whatever
            // thread called startSearch.
            CoroutineScope(Dispatchers.Main).launch {
                Toast.makeText(context, R.string.image_uploading, Toast.LENGTH_SHORT).show()
            }
            httpClient.newCall(request).enqueue(object : Callback {
                // Network-level failure: the error is logged, the message is toasted, the listener
                // is told and the dialog is closed.
                override fun onFailure(call: Call, e: IOException) {
                    CoroutineScope(Dispatchers.Main).launch {
                        e.printStackTrace()
                        e.message?.also { s ->
                            Log.e("search", s)
                        }
                        Toast.makeText(
                            context,
                            context.getString(R.string.image_upload_failed)+":${e.localizedMessage}",
                            Toast.LENGTH_SHORT
                        )
                            .show()
                        listener?.onSearchFailed(e)
                        dismissDialog()
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    // The body is read inside use so the response is always closed; a status other
                    // than 200 yields null. After this point only response.code is read.
                    val bodyString = response.use {
                        if (it.code == 200) it.body.string() else null
                    }
                    CoroutineScope(Dispatchers.Main).launch {
                        Toast.makeText(
                            context,
                            R.string.image_upload_success,
                            Toast.LENGTH_SHORT
                        ).show()
                        // The upload-success toast is shown for every response. When the status is
                        // not 200, a second toast then shows the bare status code.
                        if (response.code == 200) {
                            bodyString?.also {
                                Log.d("result", it)
                                parseHtml(context, it)
                            }
                        } else {
                            Toast.makeText(
                                context,
                                "${response.code}",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        dismissDialog()
                    }
                }
            })
        }
    }

    /**
     * The one-argument call below resolves to the companion parser, not back to this override.
     */
    override fun parseHtml(context: Context, string: String) {
        val result =
            parseHtml(string)
        // Results open only when at least one item was parsed, and any block counts even if all
        // its fields are empty.
        if (result.items.isNotEmpty()) {
            ImageSearchResultActivity.launchImageSearchResult(
                context,
                result
            )
        } else {
            Toast.makeText(context, R.string.image_not_find, Toast.LENGTH_SHORT).show()
        }
    }
}
