/*
 * Uploads an image picked by URI to a search server and reports the result on screen. startSearch
 * resets the progress dialog, reads and compresses the bytes, and sends them as a multipart form
 * on an OkHttp client that ProgressManager wraps. The OkHttp callbacks run off the main thread, so
 * each toast, screen launch and dialog step is relaunched on Dispatchers.Main. onFailure also
 * tells the inherited listener, and both callbacks finish by dismissing the dialog.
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
import me.jessyan.progressmanager.ProgressManager
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException
import kotlin.io.readBytes

class NormalImageSearchHelper : BaseImageSearchHelper() {
    /**
     * If the URI cannot be opened, openInputStream returns null and no request, toast or callback
     * follows.
     */
    override fun startSearch(context: Context, fileUri: Uri) {
        resetProgressDialog(context)
        val okHttpBuilder = OkHttpClient.Builder()
        val manager = ProgressManager.getInstance()
        // A new client is built for each search, with ProgressManager attached to its builder.
        val okHttpClient = manager.with(okHttpBuilder).build()
        val input = context.contentResolver.openInputStream(fileUri)
        input?.let {
            // use closes the stream once readBytes has pulled the whole image into memory, so the
            // upload works only from the buffer.
            it.use {
                val buffer = input.readBytes()
                val requestFile = compressImage(buffer).toRequestBody("application/octet-stream".toMediaTypeOrNull())
                val multipartBodyBuilder = MultipartBody.Builder()
                multipartBodyBuilder.setType(MultipartBody.FORM)
                // The form field name and the file name are both "file".
                multipartBodyBuilder.addFormDataPart("file", "file", requestFile)
                val request =
                    Request.Builder().url(serverAddress + "/image/search").post(multipartBodyBuilder.build()).build()
                // Posted to the main dispatcher so the toast is shown whatever thread called
                // startSearch.
                CoroutineScope(Dispatchers.Main).launch {
                    Toast.makeText(context, R.string.image_uploading, Toast.LENGTH_SHORT).show()
                }
                // enqueue returns at once; the callbacks below run on an OkHttp worker thread.
                okHttpClient.newCall(request).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        CoroutineScope(Dispatchers.Main).launch {
                            e.printStackTrace()
                            e.message?.let { message ->
                                Log.e("search", message)
                            }
                            Toast.makeText(
                                context,
                                context.getString(R.string.image_upload_failed) + ":" + e.localizedMessage,
                                Toast.LENGTH_SHORT
                            ).show()
                            // listener is nullable, so with none set the failure is only logged
                            // and toasted.
                            listener?.onSearchFailed(e)
                            dismissDialog()
                        }
                    }

                    override fun onResponse(call: Call, response: Response) {
                        CoroutineScope(Dispatchers.Main).launch {
                            Toast.makeText(context, R.string.image_upload_success, Toast.LENGTH_SHORT).show()
                        }
                        // Only exactly 200 counts as success; any other code, even another 2xx,
                        // shows the numeric code.
                        if (response.code == 200) {
                            // The body is read and parsed on the worker thread, so network reading
                            // stays off the main thread.
                            val json = response.body!!.string()
                            val result = Gson().fromJson(json, SearchResult::class.java)
                            Log.d("result", result.toString())
                            CoroutineScope(Dispatchers.Main).launch {
                                // An empty items list gives a not-found toast instead of opening
                                // the result screen.
                                if (result.items.isNotEmpty()) {
                                    ImageSearchResultActivity.launchImageSearchResult(context, result)
                                } else {
                                    Toast.makeText(context, R.string.image_not_find, Toast.LENGTH_SHORT).show()
                                }
                            }
                        } else {
                            response.close()
                            CoroutineScope(Dispatchers.Main).launch {
                                Toast.makeText(context, response.code.toString(), Toast.LENGTH_SHORT).show()
                            }
                        }
                        // Runs for both the 200 and the non-200 branch.
                        CoroutineScope(Dispatchers.Main).launch {
                            dismissDialog()
                        }
                    }
                })
            }
        }

    }

    companion object {
        /**
         * Built on first access; Kotlin's default lazy is synchronized, so only one instance is
         * created.
         */
        val shared: NormalImageSearchHelper by lazy {
            NormalImageSearchHelper()
        }
        /**
         * "/image/search" is appended to this base address.
         */
        val serverAddress = "http://search-server.example:8092"
    }
}
