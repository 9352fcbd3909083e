package com.welmelio.pixivhelper.illust

import com.welmelio.pixivhelper.utils.APIErrorWrapper
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * okhttp Callbacks used by IllustManager: each reads the body, parses it with the model classes
 * and hands the result to the listener. A non-2xx reply becomes onFailure with the API's
 * user_message when the body carries one, else the HTTP reason phrase.
 */
internal fun responseError(response: Response, body: String): Exception {
    val error = try {
        Gson().fromJson(body, APIErrorWrapper::class.java)?.error
    } catch (e: Exception) {
        null
    }
    val message = error?.user_message?.takeIf { it.isNotEmpty() }
        ?: error?.message?.takeIf { it.isNotEmpty() }
        ?: response.message.ifEmpty { "HTTP ${response.code}" }
    return IOException(message)
}

/**
 * Reads the body once and parses a 2xx reply; every error ends up as the failure of the Result,
 * so the listener is told exactly once.
 */
internal inline fun <T> readResponse(response: Response, parse: (String) -> T?): Result<T> = try {
    val body = response.body!!.string()
    if (response.isSuccessful) {
        Result.success(parse(body) ?: throw IOException("Empty response"))
    } else {
        Result.failure(responseError(response, body))
    }
} catch (e: Exception) {
    Result.failure(e)
}

/**
 * Shared by every list call. onParsed runs with the raw body before the listener sees the list,
 * which lets ranking cache it.
 */
private fun illustsListCallback(
    callback: IllustManager.IllustsCallback,
    manager: IllustManager,
    onParsed: ((String) -> Unit)? = null
): Callback = object : Callback {
    override fun onFailure(call: Call, e: IOException) {
        callback.onFailure(manager, e)
    }

    override fun onResponse(call: Call, response: Response) {
        readResponse(response) { body ->
            Gson().fromJson(body, Illusts::class.java)?.also { onParsed?.invoke(body) }
        }.fold({ callback.onResponse(manager, it) }, { callback.onFailure(manager, it as Exception) })
    }
}

/**
 * The raw body is cached under the request URL, the key ranking reads back.
 */
fun rankingCallback(callback: IllustManager.IllustsCallback, manager: IllustManager, url: String): Callback =
    illustsListCallback(callback, manager) { body -> manager.illustsCache.cacheString(url, body) }

fun followCallback(callback: IllustManager.IllustsCallback, manager: IllustManager): Callback =
    illustsListCallback(callback, manager)

fun newIllustsCallback(callback: IllustManager.IllustsCallback, manager: IllustManager): Callback =
    illustsListCallback(callback, manager)

fun relatedCallback(callback: IllustManager.IllustsCallback, manager: IllustManager): Callback =
    illustsListCallback(callback, manager)

fun searchCallback(callback: IllustManager.IllustsCallback, manager: IllustManager): Callback =
    illustsListCallback(callback, manager)

fun popularSearchCallback(callback: IllustManager.IllustsCallback, manager: IllustManager): Callback =
    illustsListCallback(callback, manager)

fun nextpageCallback(callback: IllustManager.IllustsCallback, manager: IllustManager): Callback =
    illustsListCallback(callback, manager)

fun recommendedCallback(callback: IllustManager.IllustsCallback, manager: IllustManager): Callback =
    illustsListCallback(callback, manager)

fun illustsCallback(callback: IllustManager.IllustsCallback, manager: IllustManager): Callback =
    illustsListCallback(callback, manager)

fun bookmarksCallback(callback: IllustManager.IllustsCallback, manager: IllustManager): Callback =
    illustsListCallback(callback, manager)

/**
 * The detail reply wraps the work in an "illust" object.
 */
fun illustCallback(callback: IllustManager.IllustCallback, manager: IllustManager): Callback = object : Callback {
    override fun onFailure(call: Call, e: IOException) {
        callback.onFailure(manager, e)
    }

    override fun onResponse(call: Call, response: Response) {
        readResponse(response) { body ->
            JsonParser.parseString(body).asJsonObject.get("illust")?.let { Gson().fromJson(it, Illust::class.java) }
        }.fold({ callback.onResponse(manager, it) }, { callback.onFailure(manager, it as Exception) })
    }
}

/**
 * Hands the raw body to the listener; delete answers with an empty object on success.
 */
fun deleteCallback(callback: IllustManager.DefaultCallback, manager: IllustManager): Callback = object : Callback {
    override fun onFailure(call: Call, e: IOException) {
        callback.onFailure(manager, e)
    }

    override fun onResponse(call: Call, response: Response) {
        readResponse(response) { it }
            .fold({ callback.onResponse(manager, it) }, { callback.onFailure(manager, it as Exception) })
    }
}

fun loadUgoiraMetadataCallback(callback: IllustManager.UgoiraMetadataCallback, manager: IllustManager): Callback =
    object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            callback.onFailure(manager, e)
        }

        override fun onResponse(call: Call, response: Response) {
            readResponse(response) { Gson().fromJson(it, UgoiraMetadataWrapper::class.java)?.ugoiraMetadata }
                .fold({ callback.onResponse(manager, it) }, { callback.onFailure(manager, it as Exception) })
        }
    }

/**
 * Walkthrough runs without a manager, so the listener gets only the result.
 */
fun walkthroughCallback(callback: IllustManager.IllustsWalkthroughCallback): Callback = object : Callback {
    override fun onFailure(call: Call, e: IOException) {
        callback.onFailure(e)
    }

    override fun onResponse(call: Call, response: Response) {
        readResponse(response) { Gson().fromJson(it, Illusts::class.java) }
            .fold({ callback.onResponse(it) }, { callback.onFailure(it as Exception) })
    }
}

/**
 * Resumes the suspended illust call once, with the work or the failure.
 */
fun continuationIllustCallback(continuation: Continuation<Illust>): IllustManager.IllustCallback =
    object : IllustManager.IllustCallback {
        override fun onFailure(manager: IllustManager, exception: Exception) {
            continuation.resumeWithException(exception)
        }

        override fun onResponse(manager: IllustManager, illust: Illust) {
            continuation.resume(illust)
        }
    }

fun continuationUgoiraMetadataCallback(continuation: Continuation<UgoiraMetadata>): IllustManager.UgoiraMetadataCallback =
    object : IllustManager.UgoiraMetadataCallback {
        override fun onFailure(illustManager: IllustManager, exception: Exception) {
            continuation.resumeWithException(exception)
        }

        override fun onResponse(illustManager: IllustManager, ugoiraMetadata: UgoiraMetadata) {
            continuation.resume(ugoiraMetadata)
        }
    }
