/*
 * Bridges OkHttp's callback API to coroutines, resuming the suspended caller with the response or
 * the IOException.
 */
package com.welmelio.pixivhelper.domain

import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Enqueues the call and suspends until it answers; cancelling the coroutine cancels the call.
 */
suspend fun Call.await(): Response = suspendCancellableCoroutine { continuation ->
    continuation.invokeOnCancellation { cancel() }
    enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            // Cancelling the coroutine cancels the call, so the failure that follows must not
            // resume it.
            if (!continuation.isCancelled) continuation.resumeWithException(e)
        }

        override fun onResponse(call: Call, response: Response) {
            // A response arriving after cancellation is closed here, so its body is not leaked.
            continuation.resume(response) { response.close() }
        }
    })
}
