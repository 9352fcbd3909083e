/*
 * Translates novel text through a remote service and keeps per-chunk results in a local cache
 * through the DAO. Cache rows are keyed by novel id, position type, chunk index and the source and
 * target language codes, the same fields that are posted with each translation request. The
 * one-shot call posts a form and suspends until the OkHttp callback resumes it with a parsed
 * response or an exception. The streaming call opens a server-sent-events connection and pushes
 * each parsed event into a channel-backed Flow that completes when the server closes and fails on
 * errors. Open streams are recorded by novel id so cancelAllStreams can stop them from outside
 * their collectors.
 */
package com.welmelio.home.client.novel.model

import com.welmelio.home.client.novel.database.TranslationCacheDao
import com.welmelio.home.client.novel.database.TranslationCacheTable
import com.welmelio.pixivhelper.PixivHelperService
import com.google.gson.Gson
import java.io.IOException
import java.math.BigDecimal
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.math.ceil
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources

class TranslateManager @Inject constructor(private val cacheDao: TranslationCacheDao) {
    private val rootUrl = "https://api.novel-service.example"
    /**
     * Keyed by novelId, so a later stream for the same novel replaces the earlier entry; entries
     * are only removed by cancelAllStreams.
     */
    private val eventSources = ConcurrentHashMap<String, EventSource>()
    /**
     * Built once on first use from the shared client with one-day connect and read timeouts, so
     * long gaps between events do not end a stream through the read timeout.
     */
    private val sseClient: OkHttpClient by lazy {
        PixivHelperService.normalClient().newBuilder()
            .connectTimeout(1, TimeUnit.DAYS)
            .readTimeout(1, TimeUnit.DAYS)
            .build()
    }


    /**
     * The string value is both the type column used by the cache queries and the
     * translationPosition field sent to the service.
     */
    sealed class TranslationPositionType(val value: String) {
        data object Title : TranslationPositionType("title")
        data object Caption : TranslationPositionType("caption")
        data object Body : TranslationPositionType("body")
    }

    /**
     * Identifies one chunk of a novel; the same three fields address both the cache row and the
     * remote request.
     */
    data class TranslationPosition(
        val novelId: String,
        val type: TranslationPositionType,
        val chunkIndex: Int
    )

    suspend fun checkCache(
        sourceLang: LanguageCode,
        targetLang: LanguageCode,
        translationPosition: TranslationPosition
    ): String? {
        with(translationPosition) {
            // Returns null when no row matches all five keys, which callers can treat as a cache
            // miss.
            return cacheDao.queryOne(novelId, type.value, chunkIndex,sourceLang.code,targetLang.code)?.translatedText

        }
    }

    suspend fun saveCache(sourceLang: LanguageCode, targetLang: LanguageCode, translationPosition: TranslationPosition, translatedText: String) {
        with(translationPosition) {
            // The row is built as source code, target code, novelId, type value, chunkIndex, text,
            // so the argument order must follow the table's constructor.
            cacheDao.insert(TranslationCacheTable(sourceLang.code, targetLang.code ,novelId, type.value, chunkIndex, translatedText))
        }
    }

    suspend fun translateNovel(
        text: String,
        sourceLang: LanguageCode,
        targetLang: LanguageCode,
        translationPosition: TranslationPosition,
        userId: Long
    ): TranslationResponse {
        // The coroutine stays suspended until one of the resume calls below runs on the OkHttp
        // callback thread.
        return suspendCancellableCoroutine { continuation ->
            try {
                val formBody = FormBody.Builder()
                    .add("novelId", translationPosition.novelId)
                    .add("text", text)
                    .add("sourceLang", sourceLang.code)
                    .add("targetLang", targetLang.code)
                    .add("serviceType", TranslationServiceType.DEEPSEEK_VOLCENGINE.code)
                    .add("translationPosition", translationPosition.type.value)
                    .add("userId", userId.toString())
                    .add("chunkIndex", translationPosition.chunkIndex.toString()).build()

                val request: Request =
                    Request.Builder().url("$rootUrl/translate/novel").post(formBody).build()

                PixivHelperService.normalClient().newCall(request)
                    .enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            continuation.resumeWithException(e)
                        }

                        override fun onResponse(call: Call, response: Response) {
                            try {
                                // A non-2xx response is closed here because its body is never
                                // read; the thrown IOException is caught below and resumes the
                                // caller with it.
                                if (!response.isSuccessful) {
                                    response.close()
                                    throw IOException("Unexpected code ${response.code}")
                                }
                                // string() reads the whole body and closes it, so a successful
                                // response needs no explicit close.
                                val translateResult = Gson().fromJson(
                                    response.body!!.string(),
                                    TranslationResponse::class.java
                                )
                                continuation.resume(translateResult)
                            } catch (e: Exception) {
                                continuation.resumeWithException(e)
                            }
                        }
                    })
            } catch (e: Exception) {
                // Catches failures while building the form or request, before any call is
                // enqueued.
                continuation.resumeWithException(e)
            }
        }
    }


    fun translateNovelStream(
        text: String,
        sourceLang: LanguageCode,
        targetLang: LanguageCode,
        translationPosition: TranslationPosition,
        userId: Long
    ): Flow<TranslationStreamResponse> = channelFlow {
        // Same form fields as translateNovel; only the endpoint differs.
        val formBody = FormBody.Builder()
            .add("novelId", translationPosition.novelId)
            .add("text", text)
            .add("sourceLang", sourceLang.code)
            .add("targetLang", targetLang.code)
            .add("serviceType", TranslationServiceType.DEEPSEEK_VOLCENGINE.code)
            .add("translationPosition", translationPosition.type.value)
            .add("userId", userId.toString())
            .add("chunkIndex", translationPosition.chunkIndex.toString()).build()

        val request: Request =
            Request.Builder().url("$rootUrl/translate/novel-stream").post(formBody).build()

        // The listener callbacks feed the channel of this channelFlow, and closing that channel
        // ends the Flow for the collector.
        val eventSource = EventSources.createFactory(sseClient)
            .newEventSource(request, object : EventSourceListener() {


                override fun onOpen(eventSource: EventSource, response: Response) {
                    println("Connect success: $response")
                }

                override fun onEvent(
                    eventSource: EventSource,
                    id: String?,
                    type: String?,
                    data: String,
                ) {
                    try {
                        // Each SSE data payload must be one complete JSON
                        // TranslationStreamResponse; a parse failure closes the channel with that
                        // exception, so the collector sees an error and stops.
                        val translateResult = Gson().fromJson(
                            data,
                            TranslationStreamResponse::class.java
                        )
                        println("receive value from response:$translateResult")
                        // Listener callbacks run on an OkHttp thread and cannot suspend, so
                        // trySendBlocking is used; it waits while the buffer is full, and when the
                        // channel is closed the event is only logged and not delivered.
                        if (trySendBlocking(translateResult).isSuccess) {
                            println("send success")
                        } else {
                            println("send failed, isActive:$isActive")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        close(e)
                    }
                }

                override fun onClosed(eventSource: EventSource) {
                    println("onClosed, eventSource:$eventSource")

                    // Closing without a cause lets the Flow complete normally once the server ends
                    // the stream.
                    close()
                }

                override fun onFailure(
                    eventSource: EventSource,
                    t: Throwable?,
                    response: Response?,
                ) {

                    println("onFailure, eventSource:$eventSource, t: $t")
                    // A failure without a throwable is given an IOException, so the collector
                    // never sees it as normal completion.
                    close(t ?: IOException("Stream failed, code: ${response?.code}"))
                }
            })

        // Register before suspending so cancelAllStreams can reach the running stream
        eventSources[translationPosition.novelId] = eventSource
        // Keeps the producer alive until the channel is closed by a callback or the collector is
        // cancelled, then cancels the connection.
        awaitClose { eventSource.cancel() }


    }.flowOn(Dispatchers.IO)

    /**
     * Cancelling each source ends its connection, and the awaitClose handlers of the matching
     * flows then run; clearing the map drops all recorded streams.
     */
    fun cancelAllStreams() {
        eventSources.values.forEach { it.cancel() }
        eventSources.clear()
    }

    /**
     * Deletes by each of the three position types in turn, so title, caption and body rows for
     * this language pair are all removed.
     */
    suspend fun clearCacheForNovel(novelId: String, sourceLang: LanguageCode, targetLang: LanguageCode){
        cacheDao.deleteByNovelAndType(novelId, TranslationPositionType.Title.value,sourceLang.code,targetLang.code)
        cacheDao.deleteByNovelAndType(novelId, TranslationPositionType.Caption.value,sourceLang.code,targetLang.code)
        cacheDao.deleteByNovelAndType(novelId, TranslationPositionType.Body.value,sourceLang.code,targetLang.code)
    }

    suspend fun clearCacheFromChunk(novelId: String, chunkIndex: Int, sourceLang: LanguageCode, targetLang: LanguageCode){
        // Only body rows are passed to deleteFromChunkIndex; title and caption entries for the
        // novel stay cached.
        cacheDao.deleteFromChunkIndex(novelId, TranslationPositionType.Body.value, chunkIndex,sourceLang.code,targetLang.code)
    }


    fun mockTranslateNovelStream(
        text: String,
        sourceLang: LanguageCode,
        targetLang: LanguageCode,
        translationPosition: TranslationPosition,
        userId: Long
    ) : Flow<TranslationStreamResponse> = channelFlow {
        // 模拟接收多个流式响应
        val chunkSize = 3
        // Example: a 7-character text gives ceil(7 / 3.0) = 3 chunks of 3, 3 and 1 characters;
        // empty text gives 0 chunks, so no response is emitted and no response is marked last.
        val chunks = ceil(text.length / chunkSize.toDouble()).toInt()
        var totalTokens = 0L

        for (i in 0 until chunks) {
            val chunk = text.substring(i * chunkSize, min(i * chunkSize + chunkSize, text.length))

            // The first argument carries the running total: for the 7-character example it goes 3,
            // 6, 7 across the chunks.
            val tokenUsage = TranslationStreamResponse.TokenUsage(
                totalTokens + chunk.length,
                0L,
                chunk.length.toLong(),
                chunk.length.toLong() / 2
            )
            totalTokens = tokenUsage.total

            // The flag is true only for the final chunk, and the cost is the running total
            // multiplied by 0.0002.
            val response = TranslationStreamResponse(
                chunk,
                i == chunks - 1,
                tokenUsage,
                TranslationStreamResponse.CostEstimate(
                    "USD",
                    BigDecimal.valueOf(totalTokens * 0.0002)
                )
            )

            delay(200)
            // trySend does not wait, so a response is dropped and only logged when the channel
            // buffer is full.
            if (!trySend(response).isSuccess) {
                println("Channel backpressure detected")
            }
        }
        close()
    }.flowOn(Dispatchers.IO)


}
