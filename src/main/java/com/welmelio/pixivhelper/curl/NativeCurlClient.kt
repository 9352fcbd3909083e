/*
 * Sends OkHttp requests through a native libcurl library over JNI and turns its JSON reply back
 * into an OkHttp Response. The library is loaded once when the object is initialized, and
 * isAvailable guards every entry point into it. prepareCaBundle copies the bundled CA file into
 * app storage and hands its path to native code. execute buffers the body and encodes the headers
 * on the IO dispatcher, calls nativeExecuteJson, and passes the returned JSON to buildResponse.
 * buildResponse throws IOException on a nonzero curl code.
 */
package com.welmelio.pixivhelper.curl

import android.content.Context
import android.util.Base64
import android.util.Log
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.json.JSONArray
import org.json.JSONObject

/**
 * JNI bridge to native libcurl.
 */
object NativeCurlClient {
    private const val TAG = "NativeCurlClient"

    /**
     * Evaluated once at object initialization; a missing library leaves this false instead of
     * crashing.
     */
    private val libraryLoaded: Boolean = try {
        System.loadLibrary("curlhttp")
        true
    } catch (_: UnsatisfiedLinkError) {
        false
    }

    @JvmStatic
    fun isAvailable(): Boolean {
        if (!libraryLoaded) return false
        return try {
            // The library can load while this symbol is still absent, so the link error is caught
            // and reported as unavailable.
            nativeIsImplemented()
        } catch (_: UnsatisfiedLinkError) {
            false
        }
    }

    @JvmStatic
    fun prepareCaBundle(context: Context) {
        if (!isAvailable()) {
            Log.w(TAG, "prepareCaBundle skipped: native curl not available")
            return
        }
        val app = context.applicationContext
        val out = File(app.filesDir, "curl-cacert.pem")
        try {
            // Copies only when the file is missing or empty, so later calls reuse the existing
            // copy.
            if (!out.exists() || out.length() == 0L) {
                app.assets.open("curl/cacert.pem").use { input ->
                    out.outputStream().use { o -> input.copyTo(o) }
                }
            }
            nativeSetCaInfoPath(out.absolutePath)
            Log.i("PixivApiTransport", "CA bundle CURLOPT_CAINFO path=${out.absolutePath} size=${out.length()}")
        } catch (e: IOException) {
            Log.w(TAG, "Failed to install CA bundle", e)
        }
    }

    @Throws(IOException::class)
    suspend fun execute(request: Request): Response = withContext(Dispatchers.IO) {
        if (!isAvailable()) {
            throw IOException("Native curl is not available. See docs/CURL_ECH_ANDROID.md")
        }
        // Checked before the body is read, so a multipart body is never buffered here.
        if (request.body is MultipartBody) {
            throw IOException("MultipartBody must use OkHttp path")
        }

        // The whole body is buffered in memory; a request without a body passes null to native
        // code.
        val bodyBytes: ByteArray? = request.body?.let { body ->
            val buffer = Buffer()
            body.writeTo(buffer)
            buffer.readByteArray()
        }

        val headersJson = headersToWireUtf8(request.headers)

        Log.i("PixivApiTransport", "native execute start method=${request.method} url=${request.url} bodyBytes=${bodyBytes?.size ?: 0} hasEchHeader=${request.header("X-PixivLite-ECH") != null} hasResolve=${request.header("X-PixivLite-cURL-RESOLVE") != null}")
        val resultJson = nativeExecuteJson(
            request.method,
            request.url.toString(),
            headersJson,
            bodyBytes,
            ApiTransportConfig.nativeCurlVerbose
        )

        buildResponse(request, resultJson)
    }

    /** UTF-8 wire block: `name` NUL `value` NUL per header; preserves non-ASCII Authorization / cookies. */
    internal fun headersToWireUtf8(headers: Headers): ByteArray {
        // Header "Accept: a" becomes the bytes of "Accept", 0, "a", 0, and an empty Headers gives
        // a zero-length array.
        val out = ByteArrayOutputStream()
        val nul = byteArrayOf(0)
        for (i in 0 until headers.size) {
            out.write(headers.name(i).toByteArray(StandardCharsets.UTF_8))
            out.write(nul)
            out.write(headers.value(i).toByteArray(StandardCharsets.UTF_8))
            out.write(nul)
        }
        return out.toByteArray()
    }

    internal fun buildResponse(request: Request, jsonText: String): Response {
        val json = JSONObject(jsonText)
        // A missing curlCode defaults to -1, so a reply without that field is treated as a
        // failure.
        val curlCode = json.optInt("curlCode", -1)
        if (curlCode != 0) {
            val msg = json.optString("error", "curl code $curlCode")
            Log.e(
                "PixivApiTransport",
                "native curl FAIL curlCode=$curlCode msg=$msg primaryIp='${json.optString("primaryIp", "")}' osErrno=${json.optLong("osErrno", 0)} dns_s=${json.optDouble("namelookupSeconds", -1.0)} tcp_s=${json.optDouble("connectSeconds", -1.0)} ssl_s=${json.optDouble("appconnectSeconds", -1.0)} url=${request.url}"
            )
            throw IOException(msg)
        }

        val httpStatus = json.optInt("httpStatus", 0)
        val bodyBase64 = json.optString("bodyBase64", "")
        // A missing or empty field yields a zero-length body rather than null.
        val bodyBytes = if (bodyBase64.isNotEmpty()) {
            Base64.decode(bodyBase64, Base64.DEFAULT)
        } else {
            ByteArray(0)
        }

        val contentType = json.optString("contentType", "").trim()
        val headers = parseHeadersJson(json.optJSONArray("responseHeaders"))

        // If the string cannot be parsed, toMediaTypeOrNull returns null and the body has no media
        // type.
        val mediaType = if (contentType.isNotEmpty()) contentType.toMediaTypeOrNull() else null
        val responseBody = bodyBytes.toResponseBody(mediaType)

        Log.i("PixivApiTransport", "native execute done http=$httpStatus bodyBytes=${bodyBytes.size} url=${request.url}")

        // The protocol is fixed to HTTP/1.1 whatever curl used. The message is synthesized: 204
        // gives "OK", and 404 or 0 gives "Error".
        return Response.Builder()
            .request(request)
            .protocol(Protocol.HTTP_1_1)
            .code(httpStatus)
            .message(if (httpStatus in 200..299) "OK" else "Error")
            .headers(headers)
            .body(responseBody)
            .build()
    }

    private fun parseHeadersJson(arr: JSONArray?): Headers {
        val builder = Headers.Builder()
        if (arr == null) return builder.build()
        for (i in 0 until arr.length()) {
            // Entries that are not objects are skipped, and nameless entries are dropped. Repeated
            // names are kept in order because add appends.
            val o = arr.optJSONObject(i) ?: continue
            val name = o.optString("name", "")
            val value = o.optString("value", "")
            if (name.isNotEmpty()) builder.add(name, value)
        }
        return builder.build()
    }

    private external fun nativeSetCaInfoPath(path: String)

    private external fun nativeIsImplemented(): Boolean

    /**
     * @param headersWireUtf8 name+NUL+value+NUL for each header, concatenated (UTF-8).
     * @param body raw body bytes or null.
     * @return UTF-8 JSON with httpStatus, bodyBase64, contentType, curlCode, error
     */
    internal external fun nativeExecuteJson(
        method: String,
        url: String,
        headersWireUtf8: ByteArray,
        body: ByteArray?,
        verbose: Boolean,
    ): String
}
