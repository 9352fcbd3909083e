/*
 * Sends authorized HTTP requests for subclasses, using the client and headers taken from the
 * Authorize passed at construction, and builds multipart upload requests. Both authorizedRequest
 * overloads share one path: read the host from the URL, swap it for the configured proxy host when
 * needed, attach the authorize headers plus the original Host, then run the call. One overload
 * enqueues with a callback and returns the Call; the other suspends and returns the Response.
 */
package com.welmelio.pixivhelper

import com.welmelio.pixivhelper.domain.ConfigManager
import com.welmelio.pixivhelper.domain.await
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import java.io.File
import java.net.MalformedURLException
import java.net.URL
import java.util.UUID

open class BaseManager(authorize: Authorize) {

    var authorize = authorize
        protected set

    /**
     * Taken once from the initial authorize, so a later assignment to authorize does not change
     * this client.
     */
    protected var client = authorize.client

    fun authorizedRequest(url: String, method: String?, body: RequestBody?, callback: Callback?): Call {

        var apiUrl = url
        val host = URL(apiUrl).host
        // API hosts are swapped for the configured proxy host when the network proxy is on
        if (host in Hostname.apiHosts() && PixivHelperService.getInstance().isUseNetworkProxy) {
            apiUrl = apiUrl.replace(host, ConfigManager.instance.app_api_pixiv_net)
        }

        // method is force-unwrapped, so a null method throws before any request is built; the Host
        // header keeps the original API host even when the URL now points at the proxy host.
        val request = Request.Builder().url(apiUrl).headers(authorize.authorizeHeaders()).method(method!!, body)
                .addHeader("Host", host).build()
        // apply enqueues and still returns the Call, so the caller can cancel it; a null callback
        // throws here.
        return client.newCall(request).apply { enqueue(callback!!) }
    }

    @Throws(MalformedURLException::class)
    suspend fun authorizedRequest(url: String, method: String?, body: RequestBody? = null): Response {
        val host = URL(url).host
        var newUrl = url
        if (host in Hostname.apiHosts() && PixivHelperService.getInstance().isUseNetworkProxy) {
            newUrl = newUrl.replace(host, ConfigManager.instance.app_api_pixiv_net)
        }

        val request = Request.Builder().url(newUrl).headers(authorize.authorizeHeaders())
                .method(method!!, body).addHeader("Host", host).build()
        // The same proxy and header handling as the callback overload, but the Response is
        // returned to the caller.
        return client.newCall(request).await()
    }

    data class FileParameter(val name:String, val filename:String,val filePath:String, val mimeType:String)

    fun encodeFilePost(url: String, parameters: Map<String, String>?, fileParameters:List<FileParameter>): Request {

        /**
         * A fresh random boundary per request keeps the separator from clashing with part
         * contents.
         */
        val boundary = "Boundary-${UUID.randomUUID()}"

        val requestBody = MultipartBody.Builder(boundary)
                .setType(MultipartBody.FORM).apply {
                    // A null parameters map adds no text parts.
                    parameters?.forEach { (key, value) ->
                        addFormDataPart(key, value)
                    }
                    for (fileParameter in fileParameters) {
                        val file = File(fileParameter.filePath)
                        // Each file is read from filePath when the body is written; an unparseable
                        // mimeType yields a null media type.
                        val fileRequestBody = file.asRequestBody(fileParameter.mimeType.toMediaTypeOrNull())
                        addFormDataPart(fileParameter.name, fileParameter.filename, fileRequestBody)
                    }
                }.build()

        /**
         * The Request carries no authorize headers and is not sent here; the caller must execute
         * it.
         */
        return Request.Builder().url(url).post(requestBody).build()

    }
}
