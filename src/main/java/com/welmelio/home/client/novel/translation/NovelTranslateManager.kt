/*
 * Coordinates translation of a novel's title, caption and paginated body through a
 * NovelTranslationBackend, and exposes progress and results as StateFlows for the UI. The title
 * goes through one request-response call and, unless that returns an error code, hands off to a
 * streamed caption translation. The body is translated page by page from the source pages
 * registered by updateSourcePagination. Results are keyed by LanguageCode in
 * translatedContentText, and each finished title, caption or page is saved to the backend cache,
 * so later runs restore it instead of requesting it again. Every run reads the same shared mutable
 * state: source and target languages, the resume index and the per-page completion flag.
 */
package com.welmelio.home.client.novel.translation

import android.content.Context
import android.util.Log
import android.widget.Toast
import com.welmelio.home.R
import com.welmelio.home.client.novel.model.LanguageCode
import com.welmelio.home.client.novel.model.NavigationEvent
import com.welmelio.home.client.novel.model.NovelTranslationBackend
import com.welmelio.home.client.novel.model.TranslateManager
import com.welmelio.home.client.novel.model.TranslatedText
import com.welmelio.home.client.novel.model.TranslationState
import com.welmelio.home.client.novel.model.TranslationStreamResponse
import com.welmelio.home.client.novel.model.insufficientBalanceExceptionCode
import com.welmelio.home.client.novel.model.userBalanceNotFoundExceptionCode
import com.welmelio.pixivhelper.Authorize
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class NovelTranslateManager @Inject constructor(
    private val translateManager: NovelTranslationBackend
) {
    companion object {
        private const val TAG = "NovelTranslate"
    }

    /**
     * Resolves the account id for body streams and returns null when there is no OAuth session,
     * which makes runBodyTranslation set Idle and stop. It is a var, so it can be replaced; the
     * title and caption paths read Authorize directly instead.
     */
    internal var userIdProvider: (Context) -> Long? = { context ->
        Authorize.getCurrentOauth(context)?.user?.id?.toLong()
    }

    /**
     * Becomes true once the current page's stream delivers its completion marker;
     * runBodyTranslation clears it before each page stream and reads it afterwards to decide
     * whether to advance or stop.
     */
    internal var bodyPageCompletedInCurrentStream = false

    // 状态
    private val _translationState = MutableStateFlow<TranslationState>(TranslationState.Idle)
    /**
     * Caption-stream state, which is Connecting, Translating with progress, Completed or Error;
     * the title request never changes it.
     */
    val translationState: StateFlow<TranslationState> = _translationState
    /**
     * Body-translation state, kept apart from the caption state so each can progress and fail on
     * its own.
     */
    internal val _translationContentState = MutableStateFlow<TranslationState>(TranslationState.Idle)
    val translationContentState: StateFlow<TranslationState> = _translationContentState

    // 数据
    private val _translatedTitle = MutableStateFlow<String?>(null)
    val translatedTitle: StateFlow<String?> = _translatedTitle
    private val _translatedContent = MutableStateFlow("")
    val translatedContent: StateFlow<String> = _translatedContent
    /**
     * Pages per language: the source entry comes from updateSourcePagination, and the target entry
     * grows as pages are restored or streamed. Target page i corresponds to source page i.
     */
    private val _translatedContentText = MutableStateFlow<Map<LanguageCode,TranslatedText>>(emptyMap())
    val translatedContentText: StateFlow<Map<LanguageCode, TranslatedText>> =
        _translatedContentText

    /**
     * True only while the title request runs; startTranslate uses it to ignore repeated calls, and
     * it returns to false before the caption stream starts.
     */
    private val _isTranslating = MutableStateFlow(false)
    val isTranslating: StateFlow<Boolean> = _isTranslating

    // 语言设置
    private val _sourceLanguage = MutableStateFlow(LanguageCode.JA)
    val sourceLanguage: StateFlow<LanguageCode> = _sourceLanguage
    private val _targetLanguage = MutableStateFlow(LanguageCode.ZH)
    val targetLanguage: StateFlow<LanguageCode> = _targetLanguage
    /**
     * Index of the next source page to translate. It survives between runs, so a later
     * startTranslateNovelContent resumes where the last one stopped. It is reset to 0 only by
     * finishTranslateContent, clearTranslationCacheAndReset or a restore that finds no cache.
     */
    private var currentBodyPageIndex = 0
    /**
     * Serialises body runs so two of them never advance currentBodyPageIndex at once; the lock is
     * held for the whole run, including every page stream.
     */
    private val bodyTranslationMutex = Mutex()

    fun updateSourceLanguage(language: LanguageCode) {
        _sourceLanguage.value = language
    }

    /**
     * Replaces the whole map with just the source entry, so any target pages already shown are
     * dropped. Call it before startTranslateNovelContent, which returns early when there is no
     * source entry.
     */
    fun updateSourcePagination(sourcePages: List<String>) {
        _translatedContentText.tryEmit(
            mapOf(
                _sourceLanguage.value to TranslatedText(
                    language = _sourceLanguage.value,
                    textPages = sourcePages
                )
            )
        )
    }

    /**
     * Clears the body pages and the resume position, but leaves the title and caption state and
     * the backend cache untouched.
     */
    fun finishTranslateContent() {
        _translatedContentText.tryEmit(mapOf())
        _translationContentState.value = TranslationState.Idle
        currentBodyPageIndex = 0
        bodyPageCompletedInCurrentStream = false
    }

    /**
     * Adds an empty target entry only when none exists, so existing translated pages are never
     * overwritten; later body writes fill it page by page.
     */
    fun createNewTranslatePage() {
        if (_translatedContentText.value.containsKey(_targetLanguage.value)) {
            Log.d(TAG, "createNewTranslatePage: skip (target already exists)")
            return
        }
        val textItems = TranslatedText(
            language = _targetLanguage.value,
            textPages = emptyList()
        )
        val map = _translatedContentText.value.toMutableMap()
        map[textItems.language] = textItems
        _translatedContentText.tryEmit(map.toMutableMap())
    }

    /**
     * Resets the title and caption output, sets the body state to Idle and asks the backend to
     * cancel its streams. Body pages and currentBodyPageIndex are kept, so the next body run
     * resumes from the last completed page.
     */
    fun stopTranslate() {
        _translationState.value = TranslationState.Idle
        _translationContentState.value = TranslationState.Idle
        _isTranslating.tryEmit(false)
        _translatedTitle.tryEmit(null)
        _translatedContent.tryEmit("")
        translateManager.cancelAllStreams()
    }

    /**
     * Clears the backend cache for this novel and the current language pair first, then resets
     * title, caption and body state, so the next run starts at page 0 and requests everything
     * again.
     */
    suspend fun clearTranslationCacheAndReset(novelId: String) {
        translateManager.clearCacheForNovel(novelId, _sourceLanguage.value, _targetLanguage.value)
        stopTranslate()
        _translatedContentText.tryEmit(emptyMap())
        currentBodyPageIndex = 0
        bodyPageCompletedInCurrentStream = false
    }

    /**
     * Translates the title and then calls startStreamTranslation for the caption, unless the title
     * request returned a non-zero error code.
     */
    fun startTranslate(
        scope: CoroutineScope,
        context: Context,
        novelId: String,
        title: String,
        caption: String
    ) {
        scope.launch {
            // Ignores the call while an earlier title request is still running.
            if (_isTranslating.value) return@launch
            _isTranslating.tryEmit(true)

            // 标题翻译出错时不再继续翻译简介
            var shouldStartStream = true
            try {
                // Without a session the coroutine returns here, but finally still runs with
                // shouldStartStream true, so startStreamTranslation is called and stops at its own
                // session check.
                val oauth = Authorize.getCurrentOauth(context) ?: return@launch
                val userId = oauth.user.id.toLong()

                // Title
                val titlePosition =
                    TranslateManager.TranslationPosition(novelId, TranslateManager.TranslationPositionType.Title, 0)
                // The title uses chunk index 0, and a cached title skips the network call
                // entirely.
                val cachedTitle =
                    translateManager.checkCache(_sourceLanguage.value, _targetLanguage.value, titlePosition)

                if (cachedTitle == null) {
                    val response = translateManager.translateNovel(
                        title, _sourceLanguage.value, _targetLanguage.value, titlePosition, userId
                    )

                    // errorCode 0 means success; only then is the text shown and cached.
                    if (response.errorCode == 0) {
                        _translatedTitle.tryEmit(response.translatedText)
                        translateManager.saveCache(
                            _sourceLanguage.value,
                            _targetLanguage.value,
                            titlePosition,
                            response.translatedText
                        )
                    } else {
                        // Clearing the flag before returning is what keeps finally from starting
                        // the caption stream after a title error.
                        shouldStartStream = false
                        handleBalanceOrError(context, response.errorCode, response.errorMessage)
                        return@launch
                    }
                } else {
                    _translatedTitle.tryEmit(cachedTitle)
                }
            } catch (e: Exception) {
                // An exception leaves shouldStartStream true, so the caption is still attempted
                // after the toast.
                e.printStackTrace()
                // The toast is posted on Main because the caller's scope dispatcher is unknown
                // here and a Toast needs a Looper thread.
                scope.launch(Dispatchers.Main) {
                    Toast.makeText(context, e.localizedMessage, Toast.LENGTH_SHORT).show()
                }
            } finally {
                _isTranslating.tryEmit(false)
                if (shouldStartStream) {
                    startStreamTranslation(scope, context, novelId, caption)
                }
            }
        }
    }

    /**
     * Streams the caption translation into translatedContent. It runs only when the caption state
     * is Idle or Error, so once Completed it does not restart until stopTranslate resets the
     * state.
     */
    fun startStreamTranslation(scope: CoroutineScope, context: Context, novelId: String, caption: String) {
        scope.launch {
            Log.d(TAG, "caption startStreamTranslation: entry")
            val currentState = _translationState.value
            if (currentState is TranslationState.Connecting || currentState is TranslationState.Completed || currentState is TranslationState.Translating) {
                return@launch
            }

            if (_sourceLanguage.value == _targetLanguage.value) {
                Toast.makeText(
                    context,
                    context.getString(R.string.translate_same_language_tip),
                    Toast.LENGTH_SHORT
                ).show()
                return@launch
            }

            val user = Authorize.getCurrentOauth(context) ?: return@launch

            val position =
                TranslateManager.TranslationPosition(novelId, TranslateManager.TranslationPositionType.Caption, 0)
            val cached = translateManager.checkCache(_sourceLanguage.value, _targetLanguage.value, position)
            // An empty cached string counts as a miss, so the caption is requested again.
            if (cached?.isNotEmpty() == true) {
                _translatedContent.tryEmit(cached)
                _translationState.tryEmit(TranslationState.Completed)
                return@launch
            }

            // Clears earlier text because streamed chunks are appended to it.
            _translatedContent.tryEmit("")
            _translationState.tryEmit(TranslationState.Connecting)
            runTranslationFlow(caption, user.user.id.toLong(), _targetLanguage.value, position)
                .onCompletion {
                    // A stream that ends while still Connecting or Translating, for example when
                    // cancelled or closed without a final marker, returns to Idle so the guard
                    // above allows a retry. Error and Completed are left as they are.
                    val endState = _translationState.value
                    if (endState is TranslationState.Connecting || endState is TranslationState.Translating) {
                        _translationState.tryEmit(TranslationState.Idle)
                    }
                }
                .collect { response ->
                    handleCaptionStreamResponse(scope, context, response, position, caption.length)
                }
        }
    }

    /**
     * Runs the body translation under bodyTranslationMutex, restoring pages from cache first.
     */
    fun startTranslateNovelContent(scope: CoroutineScope, context: Context, novelId: String) {
        scope.launch {
            bodyTranslationMutex.withLock {
                runBodyTranslation(scope, context, novelId, restoreFromCache = true)
            }
        }
    }

    /**
     * 翻译正文（按页流式）。
     * @param restoreFromCache 是否先从缓存恢复
     */
    private suspend fun runBodyTranslation(
        scope: CoroutineScope,
        context: Context,
        novelId: String,
        restoreFromCache: Boolean,
    ) {
        val contentState = _translationContentState.value
        // Refuses to start while a body stream is already connecting or producing text.
        if (contentState is TranslationState.Connecting || contentState is TranslationState.Translating) {
            return
        }

        if (_sourceLanguage.value == _targetLanguage.value) {
            Toast.makeText(
                context,
                context.getString(R.string.translate_same_language_tip),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // Without a source entry that has non-empty pages there is nothing to translate.
        val sourceContent = _translatedContentText.value[_sourceLanguage.value] ?: return
        val sourcePages = sourceContent.textPages ?: return
        if (sourcePages.isEmpty()) {
            return
        }

        // Makes sure a target entry exists before any page is written into it.
        ensureTargetLanguageEntry()

        val currentState = _translationContentState.value
        // Nothing is left to do, because the previous run already finished every page.
        if (currentState is TranslationState.Completed &&
            currentBodyPageIndex >= sourcePages.size
        ) {
            return
        }

        // FullyRestored has already filled every page and set Completed. The partial and empty
        // cases fall through to the loop, which starts at the index the restore set.
        if (restoreFromCache) {
            when (restoreBodyPagesFromCache(novelId, sourcePages)) {
                BodyCacheRestoreResult.FullyRestored -> return
                BodyCacheRestoreResult.PartialRestored -> Unit
                BodyCacheRestoreResult.NothingCached -> Unit
            }
        }

        // Each pass handles one page and advances currentBodyPageIndex only after that page is
        // filled. For example, with 5 pages and a restore resuming at 2, pages 2, 3 and 4 are
        // processed in order and Completed is emitted after page 4.
        while (currentBodyPageIndex < sourcePages.size) {
            val pageIndex = currentBodyPageIndex
            val textToTranslate = sourcePages[pageIndex]
            // A blank source page gets an empty target slot without any request.
            if (textToTranslate.isBlank()) {
                applyCachedBodyPage(pageIndex, "")
                currentBodyPageIndex++
                continue
            }

            // checkBodyCache receives both the current chunk index and the one from
            // legacyBodyChunkIndex, while a newly streamed page is saved under the current index
            // through position.
            val bodyChunkIndex = NovelTranslationEngine.bodyChunkIndex(pageIndex)
            val legacyBodyChunkIndex = NovelTranslationEngine.legacyBodyChunkIndex(sourcePages, pageIndex)
            val position =
                TranslateManager.TranslationPosition(
                    novelId,
                    TranslateManager.TranslationPositionType.Body,
                    bodyChunkIndex
                )

            val cached = translateManager.checkBodyCache(
                novelId = novelId,
                sourceLang = _sourceLanguage.value,
                targetLang = _targetLanguage.value,
                chunkIndex = bodyChunkIndex,
                legacyChunkIndex = legacyBodyChunkIndex,
            )
            if (cached != null) {
                applyCachedBodyPage(pageIndex, cached)
                currentBodyPageIndex++
                continue
            }

            // The user is resolved for each page, so a missing session stops the run at the next
            // uncached page with Idle.
            val streamUserId = userIdProvider(context)
            if (streamUserId == null) {
                _translationContentState.tryEmit(TranslationState.Idle)
                return
            }

            // Both flags are reset for each page; the collect lambda sets
            // bodyPageCompletedInCurrentStream and the check after the stream reads it.
            var streamHadError = false
            bodyPageCompletedInCurrentStream = false
            _translationContentState.tryEmit(TranslationState.Connecting)
            // The catch in runTranslationFlow absorbs upstream exceptions, so cause here is
            // non-null only for cancellation or an exception thrown while collecting. A normal
            // close before any completed page sets Idle, unless catch or an error response
            // already set Error.
            runTranslationFlow(textToTranslate, streamUserId, _targetLanguage.value, position)
                .onCompletion { cause ->
                    if (cause != null) {
                        // Cancellation or an exception from the collector becomes an Error
                        // carrying its message.
                        streamHadError = true
                        _translationContentState.tryEmit(
                            TranslationState.Error(cause.message ?: "Unknown error")
                        )
                    } else if (!bodyPageCompletedInCurrentStream) {
                        // The stream ended normally without a completion marker, which the loop
                        // still treats as a failure.
                        streamHadError = true
                        Log.w(TAG, "body stream closed before page $pageIndex completed")
                        if (_translationContentState.value !is TranslationState.Error) {
                            _translationContentState.tryEmit(TranslationState.Idle)
                        }
                    }
                }
                .collect { response ->
                    if (response.errorCode != 0) {
                        // An error response marks the page as failed; handleBodyStreamError sets
                        // Error and may request navigation to recharge, while pages already
                        // written remain.
                        streamHadError = true
                        handleBodyStreamError(context, response)
                    } else if (
                        handleBodyStreamResponse(
                            scope,
                            context,
                            novelId,
                            sourcePages,
                            pageIndex,
                            textToTranslate,
                            position,
                            response
                        )
                    ) {
                        bodyPageCompletedInCurrentStream = true
                    }
                }

            // Stops the run with currentBodyPageIndex still on this page, so the next call retries
            // it; the state is whichever Error or Idle was set above.
            if (streamHadError || !bodyPageCompletedInCurrentStream) {
                return
            }
        }

        // Reached only when every page was restored from cache, left blank or completed by a
        // stream.
        _translationContentState.tryEmit(TranslationState.Completed)
        Log.d(TAG, "runBodyTranslation: completed ${sourcePages.size} pages")
    }

    /**
     * Tells runBodyTranslation whether the page loop still has to run after the cache restore.
     */
    private sealed class BodyCacheRestoreResult {
        data object FullyRestored : BodyCacheRestoreResult()
        data object PartialRestored : BodyCacheRestoreResult()
        data object NothingCached : BodyCacheRestoreResult()
    }

    /**
     * Loads every cached page for the novel and language pair at once, writes the leading run of
     * cached pages into the target entry, and sets currentBodyPageIndex to the page where
     * streaming must resume.
     */
    private suspend fun restoreBodyPagesFromCache(
        novelId: String,
        sourcePages: List<String>,
    ): BodyCacheRestoreResult {
        val cachedByIndex = translateManager.loadBodyCacheByPageIndex(
            novelId = novelId,
            sourceLang = _sourceLanguage.value,
            targetLang = _targetLanguage.value,
        )
        // With no cache at all, the run starts from page 0 and the state is left unchanged.
        if (cachedByIndex.isEmpty()) {
            currentBodyPageIndex = 0
            return BodyCacheRestoreResult.NothingCached
        }

        val fullTarget = NovelTranslationEngine.assemblePagesWithLegacyFallback(sourcePages, cachedByIndex)
        // A non-null result replaces the target pages as a whole list, and the run is marked
        // Completed.
        if (fullTarget != null) {
            updateTargetPages(fullTarget)
            currentBodyPageIndex = sourcePages.size
            _translationContentState.tryEmit(TranslationState.Completed)
            Log.d(TAG, "restoreBodyPagesFromCache: fully restored ${fullTarget.size} pages")
            return BodyCacheRestoreResult.FullyRestored
        }

        // 部分恢复：先写入已缓存的连续页，再从断点继续
        val firstMissing = NovelTranslationEngine.firstMissingPageIndex(sourcePages, cachedByIndex)
        // For example, with 5 source pages where pages 0 and 1 are cached, firstMissing is 2:
        // pages 0 and 1 are written, the index becomes 2 and the state becomes Idle.
        if (firstMissing != null) {
            val prefix = ArrayList<String>(firstMissing)
            for (index in 0 until firstMissing) {
                val cachedText = NovelTranslationEngine.resolveCachedPage(cachedByIndex, sourcePages, index)
                // If a page before firstMissing cannot be resolved, the index is set to that page
                // and none of the prefix is written; the loop then retries pages from there
                // through checkBodyCache.
                if (cachedText == null) {
                    currentBodyPageIndex = index
                    return BodyCacheRestoreResult.PartialRestored
                }
                prefix.add(cachedText)
            }
            updateTargetPages(prefix)
            currentBodyPageIndex = firstMissing
            _translationContentState.tryEmit(TranslationState.Idle)
            Log.d(TAG, "restoreBodyPagesFromCache: partial restore through page ${firstMissing - 1}, resume at $firstMissing")
            return BodyCacheRestoreResult.PartialRestored
        }

        // No missing page was found, although the full assembly returned null, so the run is
        // treated as finished without writing any pages.
        currentBodyPageIndex = sourcePages.size
        _translationContentState.tryEmit(TranslationState.Completed)
        return BodyCacheRestoreResult.FullyRestored
    }

    /**
     * Writes one page into the target entry, using ensurePageSlot when the index lies beyond the
     * list; it does nothing if the target entry is absent.
     */
    private fun applyCachedBodyPage(pageIndex: Int, cachedText: String) {
        val targetContent = _translatedContentText.value[_targetLanguage.value] ?: return
        val pages = targetContent.textPages!!.toMutableList()
        NovelTranslationEngine.ensurePageSlot(pages, pageIndex)
        pages[pageIndex] = cachedText
        updateTargetPages(pages)
    }

    /** @return 该页是否已完整翻译并落盘 */
    internal fun handleBodyStreamResponse(
        scope: CoroutineScope,
        context: Context,
        novelId: String,
        sourcePages: List<String>,
        pageIndex: Int,
        textToTranslate: String,
        position: TranslateManager.TranslationPosition,
        response: TranslationStreamResponse,
    ): Boolean {
        // Returns false without writing anything when the target entry is absent, for example
        // after finishTranslateContent cleared the map during a stream.
        val targetContent = _translatedContentText.value[_targetLanguage.value] ?: return false
        val pages = targetContent.textPages!!.toMutableList()
        NovelTranslationEngine.ensurePageSlot(pages, pageIndex)

        val existing = pages[pageIndex]
        val merged = NovelTranslationEngine.mergeStreamingChunk(existing, response.chunk)
        // The map is re-emitted only when merging changed the page.
        if (merged != existing) {
            pages[pageIndex] = merged
            updateTargetPages(pages)
        }

        if (isBodyPageStreamComplete(response)) {
            // The text to save is read back from the flow after the update above, so it includes
            // the final chunk; saving runs in its own coroutine and does not hold up the next
            // page.
            val pageText = _translatedContentText.value[_targetLanguage.value]
                ?.textPages?.getOrNull(pageIndex).orEmpty()
            scope.launch {
                translateManager.saveCache(
                    _sourceLanguage.value,
                    _targetLanguage.value,
                    position,
                    pageText
                )
            }
            // The index advances before the stream closes, so an error arriving after this point
            // still leaves this page counted as done.
            currentBodyPageIndex = pageIndex + 1
            return true
        }

        // Progress compares the text translated so far with the source page length; a
        // 1000-character page with 250 translated characters passes 1000 and 250 to
        // calculateProgress.
        val currentPageLength = pages[pageIndex].length
        _translationContentState.tryEmit(
            TranslationState.Translating(
                NovelTranslationEngine.calculateProgress(textToTranslate.length, currentPageLength)
            )
        )
        return false
    }

    /**
     * A page counts as complete when the response carries token usage or is marked last; either
     * one alone is enough.
     */
    private fun isBodyPageStreamComplete(response: TranslationStreamResponse): Boolean {
        return response.tokenUsage != null || response.isLast
    }

    /**
     * Handles one caption stream response. An error sets Error and shows a toast or recharge
     * request; a completion response appends its last chunk, sets Completed and saves the whole
     * caption; any other response appends its chunk and reports progress against originalLength.
     */
    internal fun handleCaptionStreamResponse(
        scope: CoroutineScope,
        context: Context,
        response: TranslationStreamResponse,
        position: TranslateManager.TranslationPosition,
        originalLength: Int,
    ) {
        // The Error state is set at once, while the toast and navigation run in a new coroutine
        // because handleBalanceOrError suspends.
        if (response.errorCode != 0) {
            _translationState.tryEmit(
                TranslationState.Error(response.errorMessage ?: context.getString(R.string.error_unknown))
            )
            scope.launch {
                handleBalanceOrError(context, response.errorCode, response.errorMessage)
            }
            return
        }

        // Caption completion relies on tokenUsage or isLast. The final
        // chunk is appended only if it is non-empty.
        if (response.tokenUsage != null || response.isLast) {
            if (response.chunk.isNotEmpty()) {
                _translatedContent.tryEmit(_translatedContent.value + response.chunk)
            }
            _translationState.tryEmit(TranslationState.Completed)
            // Saves the accumulated caption, which is read after the final append.
            scope.launch {
                translateManager.saveCache(
                    _sourceLanguage.value,
                    _targetLanguage.value,
                    position,
                    _translatedContent.value
                )
            }
            return
        }

        _translatedContent.tryEmit(_translatedContent.value + response.chunk)
        _translationState.tryEmit(
            TranslationState.Translating(
                NovelTranslationEngine.calculateProgress(
                    originalLength,
                    _translatedContent.value.length
                )
            )
        )
    }

    /** 余额/错误提示；不清空已缓存的译文 */
    internal suspend fun handleBodyStreamError(context: Context, response: TranslationStreamResponse) {
        // Balance error codes emit NavigateToRecharge before setting Error. This SharedFlow has no
        // replay, so emit waits until current subscribers take the event and drops it when there
        // are none.
        when (response.errorCode) {
            insufficientBalanceExceptionCode, userBalanceNotFoundExceptionCode -> {
                _navigationEvents.emit(NavigationEvent.NavigateToRecharge)
                _translationContentState.tryEmit(
                    TranslationState.Error(context.getString(R.string.balance_not_enough))
                )
            }

            else -> {
                val message = response.errorMessage ?: context.getString(R.string.error_unknown)
                _translationContentState.tryEmit(TranslationState.Error(message))
            }
        }
    }

    /**
     * Carries one-off navigation requests without replay, so a collector only sees events emitted
     * while it is subscribed.
     */
    private val _navigationEvents = MutableSharedFlow<NavigationEvent>()
    val navigationEvents: SharedFlow<NavigationEvent> = _navigationEvents

    // 处理余额不足或错误
    private suspend fun handleBalanceOrError(context: Context, errorCode: Int, errorMessage: String?) {
        // Used by the title and caption paths; it shows a toast rather than changing any state.
        when (errorCode) {
            insufficientBalanceExceptionCode, userBalanceNotFoundExceptionCode -> {
                _navigationEvents.emit(NavigationEvent.NavigateToRecharge)
                Toast.makeText(
                    context,
                    context.getString(R.string.balance_not_enough),
                    Toast.LENGTH_SHORT
                )
                    .show()
            }

            else -> {
                // Non-balance errors show the backend message exactly as received.
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
            }
        }
    }

    // 辅助：运行翻译流
    private fun runTranslationFlow(
        text: String,
        userId: Long,
        targetLang: LanguageCode,
        position: TranslateManager.TranslationPosition
    ): Flow<TranslationStreamResponse> {
        // Wraps the backend stream so that an upstream failure ends it normally: catch sets both
        // the caption and the body state to Error, whichever of them the stream served, and
        // nothing more is emitted. The source language is read when the call is made, while the
        // target is passed in.
        return translateManager.translateNovelStream(
            text,
            _sourceLanguage.value,
            targetLang,
            position,
            userId
        ).catch { e ->
            _translationState.value = TranslationState.Error(
                e.message ?: "Unknown error"
            )
            _translationContentState.value = TranslationState.Error(
                e.message ?: "Unknown error"
            )
        }
    }

    private fun ensureTargetLanguageEntry() {
        if (!_translatedContentText.value.containsKey(_targetLanguage.value)) {
            createNewTranslatePage()
        }
    }

    /**
     * Replaces only the target entry and keeps the source entry and any other languages in the
     * map.
     */
    private fun updateTargetPages(textPages: List<String>) {
        val textItems = TranslatedText(
            language = _targetLanguage.value,
            textPages = textPages
        )
        val map = _translatedContentText.value.toMutableMap()
        map[_targetLanguage.value] = textItems
        _translatedContentText.tryEmit(map)
    }
}
