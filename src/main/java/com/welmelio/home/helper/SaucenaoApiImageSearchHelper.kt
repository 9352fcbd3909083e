/*
 * Uploads an image from a content Uri to a reverse image search web service and shows the matches.
 * startSearch reads and compresses the image bytes, then posts them as a multipart form. OkHttp's
 * callback switches to the main thread to show toasts, notify the listener and dismiss the dialog.
 * A 200 response body goes to parseHtml, which decodes it as JSON through parseApiJson. It then
 * opens the result screen or reports that nothing was found.
 */
package com.welmelio.home.helper

import android.content.Context
import android.net.Uri
import android.util.Log
import android.widget.Toast
import com.welmelio.home.R
import com.welmelio.home.client.image_search.ImageSearchResultActivity
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException

class SaucenaoApiImageSearchHelper : BaseImageSearchHelper() {
    companion object {
        /**
         * Lazily created shared instance, so callers can reuse one helper and its listener.
         */
        val shared: SaucenaoApiImageSearchHelper by lazy {
            SaucenaoApiImageSearchHelper()
        }
    }

    /**
     * These three values are sent unchanged as query parameters in the URL built in startSearch.
     */
    private var apiKey = "YOUR_SAUCENAO_API_KEY"
    private var minsim = "80!"
    private var dbBitmask = "8191"

    override fun startSearch(context: Context, fileUri: Uri) {
        resetProgressDialog(context)
        val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
        context.contentResolver.openInputStream(fileUri).use { inputStream ->
            val bytes = inputStream?.readBytes() ?: return@use
            val compressImage = compressImage(bytes)
            // The compressed bytes, not the original ones, become the "file" part; offset 0 and
            // the full size send the whole array.
            requestBody.addFormDataPart(
                "file", "file", compressImage.toRequestBody(
                    "application/octet-stream".toMediaType(), 0, compressImage.size
                )
            )
            val url =
                "https://saucenao.com/search.php?api_key=$apiKey&output_type=2&numres=1&minsim=$minsim&dbmask=$dbBitmask"
            val request: Request = Request.Builder().url(url).post(requestBody.build()).build()
            // Toasts need the main thread, so this one is launched on Dispatchers.Main.
            CoroutineScope(Dispatchers.Main).launch {
                Toast.makeText(context, R.string.image_uploading, Toast.LENGTH_SHORT).show()
            }
            val okHttpClient = OkHttpClient.Builder()
                .build()
            val call = okHttpClient.newCall(request)
            // enqueue runs these callbacks on an OkHttp background thread, which is why each UI
            // step is launched on Dispatchers.Main.
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    CoroutineScope(Dispatchers.Main).launch {
                        e.printStackTrace()
                        e.message?.let { Log.e("search", it) }
                        Toast.makeText(
                            context,
                            "${context.getString(R.string.image_upload_failed)}:" + e.localizedMessage,
                            Toast.LENGTH_SHORT
                        ).show()
                        listener?.onSearchFailed(e)
                        dismissDialog()
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    // The body is read inside use, before the response is closed; any other status
                    // code leaves it null, and only the 200 branch dereferences it.
                    val body = response.use { if (it.code == 200) it.body?.string() else null }
                    CoroutineScope(Dispatchers.Main).launch {
                        // This toast appears for every response that arrives, including non-200
                        // codes; the code is then shown separately.
                        Toast.makeText(context, R.string.image_upload_success, Toast.LENGTH_SHORT)
                            .show()
                        if (response.code == 200) {
                            parseHtml(context,body!!)
                        } else {
                            Toast.makeText(context, response.code.toString(), Toast.LENGTH_SHORT).show()
                        }
                        dismissDialog()
                    }
                }
            })
        }
    }

    override fun parseHtml(context: Context, string: String) {
        Log.d("json_result",string)
        val searchResult = parseApiJson(string)
        // An empty item list also results when parsing failed, so both cases show the not-found
        // toast.
        if (searchResult.items.isNotEmpty()){
            ImageSearchResultActivity.launchImageSearchResult(context,searchResult)
        }
        else{
            Toast.makeText(context, R.string.image_not_find, Toast.LENGTH_SHORT)
                .show()
        }
    }

    private fun parseApiJson(jsonString:String):SearchResult{
        val gson = Gson()
        // Any exception, including the one !! throws on a null result, is caught and turned into
        // an empty SearchResult.
        return try {
            gson.fromJson(jsonString,SearchResult::class.java)!!
        } catch (e:Exception) {
            e.printStackTrace()
            SearchResult()
        }
    }
}
