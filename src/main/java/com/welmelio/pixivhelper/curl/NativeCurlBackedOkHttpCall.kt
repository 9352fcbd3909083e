/*
 * Wraps a native libcurl request in OkHttp's Call interface so callers can use it like any other
 * OkHttp call. Both execute and enqueue send decoratedRequest through NativeCurlClient inside
 * runBlocking. On an IOException they mark the ECH transport as failed in AppApiEchConfig and
 * resend the original request through PixivHelperService's OkHttp client. If that also fails, they
 * try once more, but only when AppApiEchConfig agrees to switch to domain fronting. The executed
 * flag, checked under the instance lock, lets each instance run only once, and every outcome is
 * reported with this wrapper as the Call.
 */
package com.welmelio.pixivhelper.curl

import android.util.Log

import com.welmelio.pixivhelper.PixivHelperService

import java.io.IOException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.runBlocking

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import okio.Timeout

/**
 * 对外仍为 [okhttp3.Call]，实际请求经 [NativeCurlClient]（libcurl）执行。
 * [request] 返回调用方传入的原始请求；实际发往网络的为 [decoratedRequest]。
 */
class NativeCurlBackedOkHttpCall(
    private val client: OkHttpClient,
    private val originalRequest: Request,
    val decoratedRequest: Request,
) : Call {

    /**
     * Set by cancel and read without the lock before a run starts; volatile so a cancel made on
     * another thread is seen by the executor thread.
     */
    @Volatile
    private var canceled = false

    /**
     * Checked and set under the instance lock, and volatile so isExecuted can read it without the
     * lock; once true it is never reset, so a second run fails with "Already Executed".
     */
    @Volatile
    private var executed = false

    /**
     * The network sees decoratedRequest, but the fallback retries send this original request.
     */
    override fun request(): Request = originalRequest

    override fun execute(): Response {
        // Checking and setting inside one lock stops two racing threads from both running;
        // executed is tested first, so a call that has run and was also canceled reports "Already
        // Executed".
        synchronized(this) {
            if (executed) throw IOException("Already Executed")
            if (canceled) throw IOException("Canceled")
            executed = true
        }
        return try {
            // runBlocking holds the calling thread until the native call finishes; only
            // IOException is caught below, so other exceptions reach the caller unchanged.
            return runBlocking {
                @Suppress("KotlinConstantConditions")
                NativeCurlClient.execute(decoratedRequest)
            }
        } catch (e: IOException) {
            // The retry's response becomes execute's result; if the retry fails too, its
            // IOException is what execute throws, not the native one.
            Log.w(
                ApiTransportConfig.LOG_TAG,
                "NativeCurl execute IOException originalUrl=${originalRequest.url} decoratedUrl=${decoratedRequest.url} err=${e.message}",
                e,
            )
            // native 失败后标记改用域名前置
            AppApiEchConfig.markEchTransportFailedUseDomainFronting("execute: ${e.message}")
            // 同步 execute 路径也触发一次域前置回退重试
            retryOkHttpAfterDomainFrontingFallback(originalRequest)
        }
    }

    override fun enqueue(responseCallback: Callback) {
        // Everything, including the executed check, runs on the dispatcher's executor, so executed
        // turns true only once this task starts.
        client.dispatcher.executorService.execute {
            // A call canceled before the task runs reports "Canceled" and never reaches the native
            // client.
            if (canceled) {
                responseCallback.onFailure(this, IOException("Canceled"))
                return@execute
            }
            // Inside the lambda, this is the call instance, so this is the same lock execute uses.
            synchronized(this) {
                if (executed) {
                    responseCallback.onFailure(this, IOException("Already Executed"))
                    return@execute
                }
                executed = true
            }
            // Both failure branches yield null so that onResponse below is skipped.
            val response = try {
                @Suppress("KotlinConstantConditions")
                runBlocking { NativeCurlClient.execute(decoratedRequest) }
            } catch (e: IOException) {
                Log.w(
                    ApiTransportConfig.LOG_TAG,
                    "NativeCurlBackedOkHttpCall IOException originalUrl=${originalRequest.url} decoratedUrl=${decoratedRequest.url} err=${e.message}",
                    e,
                )
                // native 失败后标记改用域名前置
                AppApiEchConfig.markEchTransportFailedUseDomainFronting("enqueue: ${e.message}")
                // 改用标准 OkHttp 客户端异步重试
                retryOkHttpAfterDomainFrontingFallbackEnqueue(originalRequest, responseCallback)
                // For IOException the callback is answered later by the asynchronous retry, not by
                // this task.
                null
            } catch (e: Exception) {
                Log.w(
                    ApiTransportConfig.LOG_TAG,
                    "NativeCurlBackedOkHttpCall Exception originalUrl=${originalRequest.url} " +
                        "decoratedUrl=${decoratedRequest.url} " +
                        "err=${e.message}",
                    e,
                )
                // Wrapped because onFailure takes only IOException; these errors get no fallback
                // retry.
                responseCallback.onFailure(this, IOException(e))
                null
            }
            if (response != null) {
                try {
                    // Exceptions other than IOException thrown by the callback are not caught
                    // here.
                    responseCallback.onResponse(this, response)
                } catch (e: IOException) {
                    // As in OkHttp: a failure inside the caller's callback is logged, not treated as a transport failure.
                    Log.w(ApiTransportConfig.LOG_TAG, "NativeCurlBackedOkHttpCall callback failure url=${originalRequest.url}", e)
                }
            }
        }
    }

    override fun cancel() {
        // canceled is read only before a run begins, so a native request or retry already under
        // way keeps going.
        canceled = true
    }

    override fun isExecuted(): Boolean = executed

    override fun isCanceled(): Boolean = canceled

    override fun timeout(): Timeout {
        // Taken from the client's call timeout: 0 gives Timeout.NONE, while 30000 gives a
        // 30-second Timeout.
        val ms = client.callTimeoutMillis
        return if (ms == 0) Timeout.NONE else Timeout().timeout(ms.toLong(), TimeUnit.MILLISECONDS)
    }

    /**
     * The copy shares client and requests but starts with fresh flags, so it can run even if this
     * instance already did or was canceled.
     */
    override fun clone(): Call = NativeCurlBackedOkHttpCall(client, originalRequest, decoratedRequest)

    /**
     * 在 native 失败后，准备 OkHttp 域前置路径并以标准 OkHttp 客户端同步重试。
     */
    private fun retryOkHttpAfterDomainFrontingFallback(request: Request, responseCallback: Callback? = null): Response {
        Log.i(ApiTransportConfig.LOG_TAG, "NativeCurl retryOkHttpAfterDomainFrontingFallback(execute) url=${request.url}")
        AppApiEchConfig.prepareOkHttpDomainFrontingIfEchUnavailable(request.url.toString())
        val okClient = PixivHelperService.client()
        try {
            // Goes through the standard client; any HTTP code counts as success, because only
            // IOException leads to the fallback step.
            val okRetry = okClient.newCall(request).execute()
            Log.i(ApiTransportConfig.LOG_TAG, "NativeCurl retryOkHttpAfterDomainFrontingFallback(execute) success code=${okRetry.code} url=${request.url}")
            responseCallback?.onResponse(this, okRetry)
            return okRetry
        } catch (retryE: IOException) {
            Log.w(ApiTransportConfig.LOG_TAG, "NativeCurl retryOkHttpAfterDomainFrontingFallback(execute) failed err=${retryE.message} url=${request.url}", retryE)
            // 若已切换到域前置，则再试一次
            if (AppApiEchConfig.tryFallbackToDomainFrontingAfterFailure(retryE)) {
                Log.i(ApiTransportConfig.LOG_TAG, "NativeCurl retryOkHttpAfterDomainFrontingFallback(execute) second attempt after DF switch")
                // Fetches the client again rather than reusing okClient; an IOException here
                // leaves the method without notifying the callback.
                val okRetry2 = PixivHelperService.client().newCall(request).execute()
                Log.i(ApiTransportConfig.LOG_TAG, "NativeCurl retryOkHttpAfterDomainFrontingFallback(execute) second attempt code=${okRetry2.code}")
                responseCallback?.onResponse(this, okRetry2)
                return okRetry2
            }
            // Reached when AppApiEchConfig declines the switch; the callback, if given, is told,
            // and the same exception is rethrown.
            responseCallback?.onFailure(this, retryE)
            throw retryE
        }
    }

    private fun retryOkHttpAfterDomainFrontingFallbackEnqueue(request: Request, responseCallback: Callback) {
        Log.i(ApiTransportConfig.LOG_TAG, "NativeCurl retryOkHttpAfterDomainFrontingFallback(enqueue) url=${request.url}")
        AppApiEchConfig.prepareOkHttpDomainFrontingIfEchUnavailable(request.url.toString())
        // Follows the synchronous flow but with callbacks, and passes every outcome on as
        // this@NativeCurlBackedOkHttpCall so the inner OkHttp calls stay hidden.
        PixivHelperService.client().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.w(ApiTransportConfig.LOG_TAG, "NativeCurl retryOkHttpAfterDomainFrontingFallback(enqueue) failed err=${e.message} url=${request.url}", e)
                // 若已切换到域前置，则再异步试一次
                if (AppApiEchConfig.tryFallbackToDomainFrontingAfterFailure(e)) {
                    Log.i(ApiTransportConfig.LOG_TAG, "NativeCurl retryOkHttpAfterDomainFrontingFallback(enqueue) second attempt after DF switch")
                    PixivHelperService.client().newCall(request).enqueue(object : Callback {
                        override fun onFailure(call: Call, e2: IOException) {
                            Log.e(ApiTransportConfig.LOG_TAG, "NativeCurl retryOkHttpAfterDomainFrontingFallback(enqueue) second attempt failed err=${e2.message}", e2)
                            // No further fallback check follows a second failure.
                            responseCallback.onFailure(this@NativeCurlBackedOkHttpCall, e2)
                        }
                        override fun onResponse(call: Call, response: Response) {
                            Log.i(ApiTransportConfig.LOG_TAG, "NativeCurl retryOkHttpAfterDomainFrontingFallback(enqueue) second attempt code=${response.code}")
                            responseCallback.onResponse(this@NativeCurlBackedOkHttpCall, response)
                        }
                    })
                } else {
                    // With the switch declined, the first retry's error is reported.
                    responseCallback.onFailure(this@NativeCurlBackedOkHttpCall, e)
                }
            }
            override fun onResponse(call: Call, response: Response) {
                Log.i(ApiTransportConfig.LOG_TAG, "NativeCurl retryOkHttpAfterDomainFrontingFallback(enqueue) success code=${response.code} url=${request.url}")
                responseCallback.onResponse(this@NativeCurlBackedOkHttpCall, response)
            }
        })
    }
}
