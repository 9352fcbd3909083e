/*
 * Backs a novel reader screen: it loads ranking lists and further pages, one novel's page text and
 * detail, follows authors, toggles bookmarks, translates the title, caption and body, hands search
 * to a repository, and exports a reader page as TXT, EPUB or PDF. Each piece of state is a private
 * MutableStateFlow published as a read-only StateFlow, written from viewModelScope coroutines or
 * from OkHttp callback threads. startLoadingNovelDetail fills _currentNovelJsonResult, which
 * translation, follow and export all read. updateTypographyAndPaginate must run after it to seed
 * the source-language pages that body translation walks with currentPage. Translations are cached
 * through translateManager by novel id, language pair and position, and a cache hit skips the
 * network stream.
 */
package com.welmelio.home.client.novel

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welmelio.home.R
import com.welmelio.home.client.novel.model.AuthorDetails
import com.welmelio.home.client.novel.model.IllustsData
import com.welmelio.home.client.novel.model.IllustsDataDeserializer
import com.welmelio.home.client.novel.model.LanguageCode
import com.welmelio.home.client.novel.model.NavigationEvent
import com.welmelio.home.client.novel.model.NovelJsonResult
import com.welmelio.home.client.novel.model.ParsedNovel
import com.welmelio.home.client.novel.model.TranslateManager
import com.welmelio.home.client.novel.model.TranslatedText
import com.welmelio.home.client.novel.model.TranslationState
import com.welmelio.home.client.novel.model.TranslationStreamResponse
import com.welmelio.home.client.novel.model.insufficientBalanceExceptionCode
import com.welmelio.home.client.novel.model.userBalanceNotFoundExceptionCode
import com.welmelio.home.client.novel.search.NovelSearchRepository
import com.welmelio.home.client.novel.search.NovelSearchResultUiState
import com.welmelio.home.client.novel.search.NovelSearchUiState
import com.welmelio.home.client.novel.setting.FontSettingsStore
import com.welmelio.home.utils.launchIO
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.Restrict
import com.welmelio.pixivhelper.illust.IllustManager
import com.welmelio.pixivhelper.novel.Novel
import com.welmelio.pixivhelper.novel.NovelList
import com.welmelio.pixivhelper.novel.NovelManager
import com.welmelio.pixivhelper.novel.NovelRankingMode
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.jsoup.Jsoup
import org.mozilla.javascript.NativeJSON
import org.mozilla.javascript.Scriptable

/**
 * Hilt supplies the constructor arguments. appContext is the application context, used for toasts
 * and file export wherever no caller context is passed in.
 */
@HiltViewModel
class NovelViewModel @Inject constructor(
    private val settingStore: FontSettingsStore,
    private val authorize: Authorize,
    private val novelManager: NovelManager,
    private val illustManager: IllustManager,
    private val translateManager: TranslateManager,
    private val novelSearchRepository: NovelSearchRepository,
    @ApplicationContext internal val appContext: Context,
) : ViewModel() {

    /**
     * Internal rather than private, so other code in the module can write the list, not only read
     * it through novelList.
     */
    internal val _novelList = MutableStateFlow<NovelList>(NovelList())
    /**
     * The ranking mode that startLoading requests; changeRankingMode replaces it.
     */
    private val _rankingMode = MutableStateFlow<NovelRankingMode>(NovelRankingMode.watchList)
    internal val _isLoading = MutableStateFlow<Boolean>(false)
    /**
     * True while startLoadingNovelDetail is inside its try block.
     */
    private val _novelTextLoading = MutableStateFlow<Boolean>(false)
    internal val _isLoadMore = MutableStateFlow<Boolean>(false)
    internal val _isNoMore = MutableStateFlow<Boolean>(false)
    /**
     * Guards startTranslate against a second call while the title request is running.
     */
    private val _isTranslating = MutableStateFlow<Boolean>(false)
    internal val _currentNovelJsonResult = MutableStateFlow<NovelJsonResult?>(null)
    /**
     * The translated title, or null when none is shown; stopTranslate and
     * clearTranslationCacheAndReset set it back to null.
     */
    private val _translatedTitle = MutableStateFlow<String?>(null)
    /**
     * Shared by followUser and unFollowUser, so a follow and an unfollow request are not started
     * while either one is pending. Each callback path clears it.
     */
    internal val isFollowing = AtomicBoolean(false)
    /**
     * Same kind of guard for addBookmark and deleteBookmark.
     */
    private val isBookmarking = AtomicBoolean(false)

    /**
     * A SharedFlow with no replay, so an event emitted while nothing collects is not delivered
     * later.
     */
    internal val _navigationEvents = MutableSharedFlow<NavigationEvent>()
    val navigationEvents: SharedFlow<NavigationEvent> = _navigationEvents

    private val _currentNovel = MutableStateFlow<Novel?>(null)
    var currentNovel: StateFlow<Novel?> = _currentNovel
    /**
     * Id of the last detail requested. It is set before the fetch and cleared on failure, so a
     * retry of the same id loads again. The bookmark methods act on it.
     */
    var currentNovelId: String? = null
    val novelList: StateFlow<NovelList> = _novelList
    val rankingMode: StateFlow<NovelRankingMode> = _rankingMode
    val isLoading: StateFlow<Boolean> = _isLoading
    val isLoadMore: StateFlow<Boolean> = _isLoadMore
    val isNoMore: StateFlow<Boolean> = _isNoMore
    val isNovelTextLoading: StateFlow<Boolean> = _novelTextLoading
    val isTranslating: StateFlow<Boolean> = _isTranslating
    val currentNovelJsonResult: StateFlow<NovelJsonResult?> = _currentNovelJsonResult
    val translatedTitle: StateFlow<String?> = _translatedTitle
    private val _translationState = MutableStateFlow<TranslationState>(TranslationState.Idle)
    val translationState: StateFlow<TranslationState> = _translationState
    private val _translatedContent = MutableStateFlow("")
    val translatedContent: StateFlow<String> = _translatedContent

    /**
     * Paged text per language. updateTypographyAndPaginate writes the source entry,
     * createNewTranslatePage adds an empty target entry, and body translation fills that entry
     * page by page.
     */
    private val _translatedContentText = MutableStateFlow<Map<LanguageCode,TranslatedText>>(emptyMap())
    val translatedContentText: StateFlow<Map<LanguageCode, TranslatedText>> = _translatedContentText
    /**
     * Index of the next source page to translate, and also the index written in the target page
     * list. The finish, cache-clear and reset paths set it back to 0.
     */
    private var currentPage = 0
    /**
     * State of the page-by-page body translation, kept apart from _translationState, which tracks
     * the caption stream.
     */
    internal val _translationContentState = MutableStateFlow<TranslationState>(TranslationState.Idle)
    val translationContentState: StateFlow<TranslationState> = _translationContentState
    /**
     * Defaults to Chinese as target and Japanese as source. The source is replaced when the
     * title's language is detected.
     */
    private val _targetLanguage = MutableStateFlow<LanguageCode>(LanguageCode.ZH)
    val targetLanguage: StateFlow<LanguageCode> = _targetLanguage
    private val _sourceLanguage = MutableStateFlow<LanguageCode>(LanguageCode.JA)
    val sourceLanguage: StateFlow<LanguageCode> = _sourceLanguage

    // 暴露小说搜索相关状态
    val uiState: StateFlow<NovelSearchUiState> = novelSearchRepository.uiState
    /**
     * Search state is the repository's own flow, with no copy kept here.
     */
    val searchResultUiState: StateFlow<NovelSearchResultUiState> = novelSearchRepository.searchResultUiState

    /**
     * Sets the loading flag, ensures authorization, then requests the ranking for the current
     * mode. Nothing in this method clears _isLoading; the callback receives this view model and
     * can reach its internal flows.
     */
    fun startLoading() = viewModelScope.launch {
        _isLoading.emit(true)
        authorize.authorizeIfNeeded()
        novelManager.ranking(rankingMode.value, null, LoadingNovelListCallback(this@NovelViewModel))
    }

    /**
     * The mode is emitted first so that startLoading, which reads rankingMode.value, requests the
     * new mode. startLoading launches its own coroutine.
     */
    fun changeRankingMode(mode: NovelRankingMode) = viewModelScope.launch {
        _rankingMode.emit(mode)
        startLoading()
    }

    /**
     * Loads the page after the current list. With no next URL the flag is cleared at once. tryEmit
     * on a StateFlow always succeeds, so the reset cannot be lost.
     */
    fun startLoadingNextUrl() = viewModelScope.launch {
        _isLoadMore.emit(true)
        val nextUrl = _novelList.value.nextUrl
        if (nextUrl.isNullOrEmpty()) {
            _isLoadMore.tryEmit(false)
            return@launch
        }
        
        authorize.authorizeIfNeeded()
        novelManager.nextUrl(nextUrl, LoadingNextUrlCallback(this@NovelViewModel))
    }

    /**
     * Runs on the IO dispatcher. A second call for the same id returns at once, even while the
     * first load is still running, because the id is stored before any network work. For example,
     * opening "123" twice fetches once.
     */
    fun startLoadingNovelDetail(novelId: String) = viewModelScope.launch(Dispatchers.IO) {
        // 如果已经加载了相同的小说详情，就不重复加载
        if (currentNovelId == novelId) {
            return@launch
        }
        
        currentNovelId = novelId
        
        try {
            _novelTextLoading.emit(true)
            authorize.authorizeIfNeeded()
            
            // 获取小说详情
            val result = novelManager.novelHtml(novelId)
            // parseNovelJson gives null when no matching script is found or parsing throws. That
            // null is emitted too, which clears the result of a previous novel.
            val novelJson =parseNovelJson(result)
            _currentNovelJsonResult.emit(novelJson)
            // When detectLanguage returns null, the earlier source language stays in place.
            novelJson?.parsedNovel?.title?.let { title ->
                LanguageCode.detectLanguage(title)?.let { language ->
                    _sourceLanguage.tryEmit(language)
                }
            }
            // The detail object is fetched unless the list that opened this novel already handed it
            // over (updateCurrentNovel), so moving to another id, e.g. in a series, replaces it.
            if (currentNovel.value?.id != novelId.toLongOrNull()) {
                val novel = novelManager.novelDetail(novelId)
                _currentNovel.tryEmit(novel)
            }
            // History records whatever novel _currentNovel holds after the optional fetch. That
            // may be the object handed over by updateCurrentNovel.
            _currentNovel.value?.let { com.welmelio.home.client.history.HistoryHelper.instance.addNovelBrowsingHistory(it) }
        } catch (e: Exception) {
            // Clearing the id lets the next call for the same novel retry instead of being
            // skipped.
            currentNovelId = null
            e.printStackTrace()
        } finally {
            // Clears the text-loading flag on success and on failure. The same-id early return
            // above never set it.
            _novelTextLoading.emit(false)
        }
    }

    /**
     * Writes the JSON to the app's internal files directory as novel_<id>.json, replacing any file
     * of that name. An IOException is printed and not rethrown.
     */
    private fun saveJsonToFile(context: Context, novelId: String, json: String) {
        try {
            val fileName = "novel_${novelId}.json"
            val file = File(context.filesDir, fileName)
            val os = FileOutputStream(file)
            os.write(json.toByteArray())
            os.close()
            println("JSON saved to file: ${file.absolutePath}")
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    // 将原文分页后作为源语言内容保存
    fun updateTypographyAndPaginate() {
        // Does nothing until a detail result exists. Otherwise it replaces the whole map with a
        // single source-language entry, which drops any translated pages. For example, text
        // "A[newpage]B" becomes source pages ["A\n\n", "B\n\n"].
        val novelJson = _currentNovelJsonResult.value
        if (novelJson == null) {
            return
        }
        val pages=paginateText(parsePages(novelJson.parsedNovel.text))
        _translatedContentText.tryEmit(mapOf(_sourceLanguage.value to TranslatedText(language = _sourceLanguage.value, textPages = pages)))
    }

    // 辅助方法：分页文本
    private fun paginateText(pages: List<String>): MutableList<String> {
        val pages = pages
        val paginatedPages = mutableListOf<String>()

        for (page in pages) {
            // 先按段落分割
            val paragraphs = page.split("\n\n")
            var currPage=""
            var currentPageLineCount = 0
            
            for (paragraph in paragraphs) {
                val paragraphLines = paragraph.split("\n")
                val paragraphLineCount = paragraphLines.size
                
                // 如果当前段落加上现有页面会超过页数限制
                if (currentPageLineCount + paragraphLineCount > 30) {
                    // 保存当前页面并重置
                    paginatedPages.add(currPage)
                    currPage = ""
                    currentPageLineCount = 0
                }
                
                // 添加段落到当前页面
                currPage += "$paragraph\n\n"
                // The extra 1 matches the blank line that the "\n\n" above appends after each
                // paragraph.
                currentPageLineCount += paragraphLineCount + 1 // +1 for the empty line between paragraphs
            }
            
            // 添加剩余的页面
            if (currPage.isNotEmpty()) {
                paginatedPages.add(currPage)
            }
        }

        return paginatedPages
    }

    /**
     * Returns early while a follow or unfollow is pending, or when the author is already followed.
     * The callback runs on an OkHttp thread, so toasts are posted to Main. The result flow is
     * updated with tryEmit, which a StateFlow accepts from any thread.
     */
    fun followUser(context: Context,restrict: Restrict=Restrict.pub,author: AuthorDetails) {
        if (isFollowing.get()) {
            return
        }
        if (author.isFollowed) {
            return
        }
        isFollowing.set(true)
        illustManager.followAdd(author.userId.toInt(), restrict, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                isFollowing.set(false)
                // 使用主线程安全处理UI操作
                viewModelScope.launch(Dispatchers.Main) {
                    Toast.makeText(
                        context,
                        "关注失败: " + e.message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is closed at once. Afterwards only the status code and message are
                // read, which do not need the body.
                response.close()
                if (response.isSuccessful) {
                    // 更新状态
                    val oldResult = _currentNovelJsonResult.value
                    // The author's followed flag is changed on a copy, and a new result object is
                    // emitted so collectors see a changed value. If the result is null by now,
                    // only the flag below is reset.
                    if (oldResult != null) {
                        // 创建新的 AuthorDetails，只复制副本并根据需要更新属性
                        val updatedAuthorDetails =
                            oldResult.authorDetails.copy(isFollowed = true)
                        // 创建新的 NovelJsonResult，只复制副本并根据需要更新属性
                        _currentNovelJsonResult.tryEmit(
                            oldResult.copy(authorDetails = updatedAuthorDetails)
                        )
                    }
                } else {
                    viewModelScope.launch(Dispatchers.Main) {
                        Toast.makeText(
                            context,
                            "Failed to follow: " + response.message,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                // Reached on both the success and the error branch, so the next follow can run.
                this@NovelViewModel.isFollowing.set(false)
            }
        })
    }

    /**
     * Mirror of followUser with no restrict argument. Here the state update and the flag reset
     * both run inside a Main coroutine, so the guard stays set until that coroutine has run.
     */
    fun unFollowUser(context: Context, author: AuthorDetails) {
        if (isFollowing.get()) {
            return
        }
        if (!author.isFollowed) {
            return
        }
        isFollowing.set(true)
        illustManager.followDelete(author.userId.toInt(), object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                viewModelScope.launch(Dispatchers.Main) {
                    Toast.makeText(
                        context,
                        "取消关注失败: " + e.message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
                this@NovelViewModel.isFollowing.set(false)
            }

            override fun onResponse(call: Call, response: Response) {
                response.close()
                viewModelScope.launch(Dispatchers.Main) {
                    if (response.isSuccessful) {
                        // 更新状态
                        val oldResult = _currentNovelJsonResult.value
                        if (oldResult != null) {
                            // 创建新的 AuthorDetails，只复制副本并根据需要更新属性
                            val updatedAuthorDetails =
                                oldResult.authorDetails.copy(isFollowed = false)
                            // 创建新的 NovelJsonResult，只复制副本并根据需要更新属性
                            _currentNovelJsonResult.tryEmit(
                                oldResult.copy(authorDetails = updatedAuthorDetails)
                            )
                        }
                    } else {
                        Toast.makeText(
                            context,
                            "Failed to unfollow: " + response.message,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    this@NovelViewModel.isFollowing.set(false)
                }
            }
        })
    }

    
    // 更新收藏状态的方法
    fun updateCurrentNovel(novel: Novel){
        _currentNovel.tryEmit(novel)
    }
    
    // 移除收藏的方法
    fun deleteBookmark() =launchIO(viewModelScope) {
        try {
            val novelId = currentNovelId ?: return@launchIO
            if(isBookmarking.get())return@launchIO
            isBookmarking.set(true)
            novelManager.deleteBookmark(novelId)
            
            // 更新当前小说状态
            _currentNovel.value?.let { novel ->
                _currentNovel.tryEmit(novel.copy(isBookmarked = false))
            }
            isBookmarking.set(false)
            
            // 更新 novelList 中对应小说的收藏状态
            updateNovelListBookmarkStatus(novelId, false)
        }catch (e: Exception){
            isBookmarking.set(false)
            // viewModelScope runs on the main dispatcher, which Toast needs, while this block may
            // be on another thread.
            viewModelScope.launch {
                Toast.makeText(appContext,"删除书签失败：${e.message}",Toast.LENGTH_SHORT).show()
            }
        }
    }
    
    // 添加收藏的方法
    fun addBookmark(restrict: Restrict = Restrict.pub) =launchIO (viewModelScope){
        try {
            val novelId = currentNovelId ?: return@launchIO
            if(isBookmarking.get())return@launchIO
            isBookmarking.set(true)
            novelManager.addBookmark(novelId, restrict)
            
            // 更新当前小说状态
            _currentNovel.value?.let { novel ->
                _currentNovel.tryEmit(novel.copy(isBookmarked = true))
            }
            isBookmarking.set(false)
            
            // 更新 novelList 中对应小说的收藏状态
            updateNovelListBookmarkStatus(novelId, true)
        }catch (e: Exception){
            isBookmarking.set(false)
            viewModelScope.launch {
                Toast.makeText(appContext,"添加书签失败：${e.message}",Toast.LENGTH_SHORT).show()
            }
        }
    }
    
    // 辅助方法：更新 novelList 中对应小说的收藏状态
    private fun updateNovelListBookmarkStatus(novelId: String, isBookmarked: Boolean) {
        val currentList = _novelList.value
        val updatedNovels = currentList.novels.map { novel ->
            if (novel.id == novelId.toLong()) {
                novel.copy(isBookmarked = isBookmarked)
            } else {
                novel
            }
        }
        _novelList.update { it.copy(novels = updatedNovels.toMutableList()) }
    }

    /**
     * Translates the title, then starts the caption stream. A cached title is used without a
     * request. A successful title is cached. A balance error navigates to recharge and skips the
     * caption. Any other error shows a toast and still starts the caption.
     */
    fun startTranslate(context: Context)= viewModelScope.launch {
        if(isTranslating.value)return@launch
        _isTranslating.tryEmit(true)
        // Decides whether the finally block starts the caption stream.
        var start=true
        try {
            val json=currentNovelJsonResult.value ?: return@launch
            // The title is cached under the Title type at chunk 0, apart from the caption and the
            // body pages of the same novel.
            val position=TranslateManager.TranslationPosition(novelId =json.parsedNovel.id, type = TranslateManager.TranslationPositionType.Title,  chunkIndex = 0)
            // The user id comes from the stored OAuth session. Without one the method returns, and
            // the finally block still runs.
            val userId =Authorize.getCurrentOauth(context)?.user?.id ?: return@launch

            // 首先检查缓存
            val cachedTitle = translateManager.checkCache(
                sourceLang = sourceLanguage.value,
                targetLang = targetLanguage.value,
                translationPosition = position
            )
            
            // On a cache hit, the caption stream is started here and start is cleared, so the
            // finally block does not request it a second time.
            if (cachedTitle != null) {
                _translatedTitle.tryEmit(cachedTitle)
                _isTranslating.tryEmit(false)
                start=false
                startStreamTranslation(context)
                return@launch
            }

            // 缓存中没有，进行标题翻译
            val titleResponse=translateManager.translateNovel(json.parsedNovel.title,sourceLanguage.value,targetLanguage.value,translationPosition=position, userId = userId.toLong())
            // An error code of 0 marks success; every other code takes one of the two branches
            // below.
            if (titleResponse.errorCode == 0) {
                _translatedTitle.tryEmit(titleResponse.translatedText)
                _isTranslating.tryEmit(false)
                
                // 保存标题翻译到缓存
                translateManager.saveCache(
                    sourceLang = sourceLanguage.value,
                    targetLang = targetLanguage.value,
                    translationPosition = position,
                    translatedText = titleResponse.translatedText
                )
            }else if(titleResponse.errorCode == insufficientBalanceExceptionCode || titleResponse.errorCode == userBalanceNotFoundExceptionCode) {
                start=false
                // Emitted on this coroutine before the toast is posted, so the recharge screen is
                // requested even if the toast never shows.
                _navigationEvents.emit(NavigationEvent.NavigateToRecharge)
                viewModelScope.launch(Dispatchers.Main){
                    Toast.makeText(context, context.getString(R.string.balance_not_enough), Toast.LENGTH_LONG).show()
                }
            }else{
                viewModelScope.launch(Dispatchers.Main){
                    Toast.makeText(context,"标题翻译失败：${titleResponse.errorMessage}",
                        Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            viewModelScope.launch(Dispatchers.Main){
                Toast.makeText(context,"开始翻译失败：${e.message}",Toast.LENGTH_SHORT).show()
            }
        }finally {
            // The caption stream is started from here on every exit except a balance error or a cached title,
            // including early returns and exceptions. startStreamTranslation's own guard and null
            // checks absorb those calls.
            _isTranslating.tryEmit(false)
            if(start)startStreamTranslation(context)
        }
    }

    /**
     * Streams the caption translation. Connecting, Completed and Translating block a restart,
     * while Idle and Error allow one. A cached caption sets the state to Completed without any
     * request.
     */
    fun startStreamTranslation(context: Context)= viewModelScope.launch {
        // 检查是否正在翻译，避免重复启动
        if(translationState.value is TranslationState.Connecting || 
           translationState.value is TranslationState.Completed ||
           translationState.value is TranslationState.Translating) {
            return@launch
        }
        
        val json=currentNovelJsonResult.value ?: return@launch
        val userId=Authorize.getCurrentOauth(context)?.user?.id ?: return@launch
        // The caption uses the Caption type at chunk 0, so it never shares a cache entry with the
        // title.
        val position=TranslateManager.TranslationPosition(novelId =json.parsedNovel.id, type = TranslateManager.TranslationPositionType.Caption,  chunkIndex = 0)
        
        // 首先检查缓存
        val cachedContent = translateManager.checkCache(
            sourceLang = sourceLanguage.value,
            targetLang = targetLanguage.value,
            translationPosition = position
        )
        
        if (cachedContent != null) {
            // 使用缓存内容
            _translatedContent.tryEmit(cachedContent)
            _translationState.tryEmit(TranslationState.Completed)
            return@launch
        }
        
        // 缓存中没有，进行流式翻译
        val flow = runTranslationFlow(json.parsedNovel.caption, userId.toLong(), targetLanguage.value, position)
        // collect suspends this coroutine until the stream ends. Responses are handled one at a
        // time, in arrival order.
        flow.collect { response ->
            handleTranslationResponse(response, position, json.parsedNovel.caption.length)
        }
    }

    /**
     * The source language is read when the stream is requested. catch turns a stream failure into
     * an Error state, and the flow then ends normally, so the collector returns without an
     * exception.
     */
    private fun runTranslationFlow(text: String, userId: Long, targetLang: LanguageCode,position:TranslateManager.TranslationPosition): Flow<TranslationStreamResponse> =translateManager
        .translateNovelStream(text, sourceLanguage.value,targetLang,position, userId).catch {
            e -> _translationState.value = TranslationState.Error(e.message ?: "Unknown error")
        }

    // 处理翻译结果
    internal fun handleTranslationResponse(response: TranslationStreamResponse, position:TranslateManager.TranslationPosition, originalLength: Int) {
        if (response.errorCode != 0) {
            if (response.errorCode == insufficientBalanceExceptionCode || response.errorCode == userBalanceNotFoundExceptionCode) {
                viewModelScope.launch(Dispatchers.Main){
                    _navigationEvents.emit(NavigationEvent.NavigateToRecharge)
                    Toast.makeText(appContext, appContext.getString(R.string.balance_not_enough), Toast.LENGTH_SHORT).show()
                }
            }else{
                viewModelScope.launch(Dispatchers.Main){
                    Toast.makeText(appContext, response.errorMessage, Toast.LENGTH_SHORT).show()
                }
            }
        } else if (response.tokenUsage != null) {
            // 翻译完成
            _translationState.tryEmit(TranslationState.Completed)
            
            // The cache write reads translatedContent.value when the coroutine runs, which is the
            // text accumulated from every earlier chunk.
            viewModelScope.launch {
                // 保存完整翻译内容到缓存
                translateManager.saveCache(
                    sourceLang = sourceLanguage.value,
                    targetLang = targetLanguage.value,
                    translationPosition = position,
                    translatedText = translatedContent.value
                )
            }
        } else {
            // 流式更新翻译内容
            val current = _translatedContent.value + response.chunk
            _translatedContent.tryEmit(current)
            updateTranslationProgress(originalLength, current.length)
        }
    }

    private fun updateTranslationProgress(originalLength: Int, translatedLength: Int) {
        _translationState.value = TranslationState.Translating(calculateProgress(originalLength, translatedLength))
    }

    /**
     * Divides translated length by original length and clamps the result to 0..1. A translation
     * longer than its source shows 1.0, and an empty source gives 0 instead of a division by zero.
     */
    private fun calculateProgress(originalLength: Int, translatedLength: Int): Float {
        return if(originalLength>0) (translatedLength.toFloat() / originalLength).coerceIn(0f, 1f) else 0f
    }
    /**
     * Resets the caption, title and body states and cancels the streams. Unlike
     * clearTranslationCacheAndReset it keeps the paged text and currentPage, so body translation
     * can resume from the same page.
     */
    fun stopTranslate(){
        _translationState.value= TranslationState.Idle
        _translationContentState.value= TranslationState.Idle
        _isTranslating.tryEmit(false)
        _translatedTitle.tryEmit(null)
        _translatedContent.tryEmit("")
        translateManager.cancelAllStreams()
    }

    /**
     * 清除当前小说的翻译缓存并重置翻译状态
     */
    fun clearTranslationCacheAndReset() = viewModelScope.launch {
        try {
            val json = currentNovelJsonResult.value ?: return@launch

            // 清除当前小说在当前语言对的所有缓存
            translateManager.clearCacheForNovel(
                novelId = json.parsedNovel.id,
                sourceLang = sourceLanguage.value,
                targetLang = targetLanguage.value
            )

            // 重置所有翻译状态
            _translationState.value = TranslationState.Idle
            _translationContentState.value = TranslationState.Idle
            _isTranslating.tryEmit(false)
            _translatedTitle.tryEmit(null)
            _translatedContent.tryEmit("")
            _translatedContentText.tryEmit(mapOf())
            currentPage = 0

            // 取消所有流式翻译
            translateManager.cancelAllStreams()
            println("翻译缓存已清理，状态已重置")

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Empties the whole page map, source entry included. updateTypographyAndPaginate must
     * therefore run again before startTranslateNovelContent can find source pages.
     */
    fun finishTranslateContent(){
        _translatedContentText.tryEmit(mapOf())
        _translationContentState.tryEmit(TranslationState.Idle)
        currentPage = 0
    }

    /**
     * Adds an empty entry for the target language unless one exists. Body results are written only
     * into an existing target entry. When the target equals the source, the source entry already
     * matches and nothing is added.
     */
    fun createNewTranslatePage(){
        if(translatedContentText.value.containsKey(targetLanguage.value))return
        val language=TranslatedText(language = targetLanguage.value, textPages = listOf())
        val currLanguage=translatedContentText.value.toMutableMap()
        currLanguage[language.language]=language
        _translatedContentText.tryEmit(currLanguage)
    }
    /**
     * Translates one source page per call and chains itself to the next page once that page
     * finishes. A Completed state also blocks it, so finishTranslateContent or
     * clearTranslationCacheAndReset must reset the state first. It needs the source pages seeded
     * by updateTypographyAndPaginate.
     */
    fun startTranslateNovelContent(context: Context): Job = viewModelScope.launch {
        // 检查是否正在翻译，避免重复启动
        if(translationContentState.value is TranslationState.Connecting ||
           translationContentState.value is TranslationState.Completed ||
           translationContentState.value is TranslationState.Translating) {
            return@launch
        }
        
        val json=currentNovelJsonResult.value ?: return@launch
        val userId=Authorize.getCurrentOauth(context)?.user?.id ?: return@launch
        val page=translatedContentText.value[sourceLanguage.value] ?: return@launch
        val textPages=page.textPages
        
        // 检查是否需要继续翻译
        if(textPages.isEmpty() || currentPage >= textPages.size) {
            _translationContentState.tryEmit(TranslationState.Completed)
            return@launch
        }
        
        // 计算当前页面在原文中的起始索引
        var startIndex = 0
        for(i in 0 until currentPage) {
            startIndex += textPages[i].length
        }
        
        val position = TranslateManager.TranslationPosition(
            novelId = json.parsedNovel.id, 
            type = TranslateManager.TranslationPositionType.Body, 
            chunkIndex = startIndex
        )
        
        val textToTranslated=textPages[currentPage]
        
        // 检查当前文本是否为空
        if(textToTranslated.trim().isBlank()) {
            // 跳过空白页面
            _translationContentState.tryEmit(TranslationState.Idle)
            currentPage++
            startTranslateNovelContent(context)
            return@launch
        }
        
        // 首先检查缓存
        if (checkTranslateCache(position)) {
            return@launch
        }
        
        // 缓存中没有，进行流式翻译
        val flow = runTranslationFlow(textToTranslated, userId.toLong(), targetLanguage.value, position)
        // Each response is applied to the page at currentPage.
        flow.collect { response ->
            handleTranslationContentResponse(response, textToTranslated, position)
        }
    }

    // 命中缓存时直接写入译文并继续翻译下一页
    private suspend fun checkTranslateCache(position: TranslateManager.TranslationPosition): Boolean {
        val cachedContent = translateManager.checkCache(
            sourceLang = sourceLanguage.value,
            targetLang = targetLanguage.value,
            translationPosition = position
        )
        
        if (cachedContent != null) {
            val currentTranslatedText = translatedContentText.value[targetLanguage.value]
            if (currentTranslatedText != null) {
                // 使用缓存内容
                val currentPages = currentTranslatedText.textPages.toMutableList()
                // Pads with empty pages up to the current index. For example, one target page with
                // currentPage 3 adds empty pages at 1, 2 and 3.
                while(currentPages.size <= currentPage) currentPages.add("")
                currentPages[currentPage] = cachedContent+"\n\n"
                
                val updatedTranslatedText = TranslatedText(
                    language = targetLanguage.value,
                    textPages = currentPages
                )
                
                val updatedTranslatedContent = translatedContentText.value.toMutableMap().apply {
                    this[targetLanguage.value] = updatedTranslatedText
                }
                
                _translatedContentText.tryEmit(updatedTranslatedContent)
                _translationContentState.tryEmit(TranslationState.Idle)
                currentPage++
                
                // 继续翻译下一页
                startTranslateNovelContent(appContext)
                return true
            }
        }
        return false
    }

    // 处理正文翻译结果
    internal fun handleTranslationContentResponse(response: TranslationStreamResponse, textToTranslated: String, position: TranslateManager.TranslationPosition) {
        // 更新翻译内容页面数据
        val currentTranslatedText = _translatedContentText.value[targetLanguage.value]
        // Progress is the page's translated length plus this chunk, over the source page length.
        // For example, 100 existing plus 20 new characters over a 400-character source page gives
        // 0.3.
        _translationContentState.tryEmit(TranslationState.Translating(calculateProgress(textToTranslated.length, (currentTranslatedText?.textPages?.getOrNull(currentPage)?.length ?: 0) + response.chunk.length)))
        
        // The labelled block lets return@updatePage skip only the append, so the completion check
        // below still runs for a final response.
        run updatePage@{
            if(currentTranslatedText != null) {
                val updatedPages = currentTranslatedText.textPages.toMutableList()
                
                // 当前页不存在时先补空页面
                while(updatedPages.size <= currentPage) {
                    updatedPages.add("") // 添加一个空页面
                }
                
                if(currentPage >= 0 && currentPage < updatedPages.size) {
                    val oldContent = updatedPages[currentPage]
                    val chunk = response.chunk
                    
                    // 检测重复输出
                    if (chunk.isNotEmpty()) {
                        // 检测1: chunk完全出现在当前内容的末尾
                        if (oldContent.endsWith(chunk)) {
                            println("检测到完全重复输出，跳过chunk: $chunk")
                            return@updatePage
                        }
                        
                        // 检测2: chunk与oldContent末尾有部分重叠
                        val checkLength = minOf(chunk.length / 2, 10) // 检查重叠部分，最多检查10个字符
                        if (checkLength > 0 && oldContent.length >= checkLength) {
                            val contentEnd = oldContent.takeLast(checkLength)
                            val chunkStart = chunk.take(checkLength)
                            if (contentEnd == chunkStart) {
                                println("检测到部分重复输出，跳过chunk: $chunk")
                                return@updatePage
                            }
                        }
                        
                        // 检测3: 单字符重复输出
                        if (chunk.length == 1 && oldContent.isNotEmpty()) {
                            // 单字符输出时，检查是否与最后一个字符重复
                            if(oldContent.isNotEmpty() && oldContent.last() == chunk[0]) {
                                println("检测到单字符重复输出，跳过chunk: $chunk")
                                return@updatePage
                            }
                        }
                    }
                    
                    updatedPages[currentPage] = oldContent + chunk
                    
                    val updatedTranslatedText = TranslatedText(
                        language = targetLanguage.value,
                        textPages = updatedPages
                    )
                    
                    val updatedTranslatedContent = _translatedContentText.value.toMutableMap().apply {
                        this[targetLanguage.value] = updatedTranslatedText
                    }
                    
                    _translatedContentText.tryEmit(updatedTranslatedContent)
                }
            }
        }
        
        // The final response carries token usage. The page as it now stands is cached under this
        // page's position.
        if (response.tokenUsage != null) {
            // 翻译完成
            val targetPages = _translatedContentText.value[targetLanguage.value]?.textPages ?: listOf()
            val pageToTranslated = targetPages.getOrNull(currentPage)
            if(pageToTranslated!=null)viewModelScope.launch {
                // 保存完整翻译内容到缓存
                translateManager.saveCache(
                    sourceLang = sourceLanguage.value,
                    targetLang = targetLanguage.value,
                    translationPosition = position,
                    translatedText = pageToTranslated
                )
            }
            // After padding, the target list is always longer than currentPage, so this branch is
            // taken only when there is no target entry at all.
            if(currentPage>=targetPages.size){
                _translationContentState.tryEmit(TranslationState.Completed)
            }else{

                // 重置状态以允许翻译下一页
                _translationContentState.tryEmit(TranslationState.Idle)
                // Advance first, so the placeholder appended next becomes the new current page.
                currentPage++

                // 确保新页面已存在
                val currentTextPages = _translatedContentText.value[targetLanguage.value]
                if(currentTextPages!=null) {
                    // For example, ["p0"] becomes ["p0", "\n\n"] with currentPage 1. Chunks for
                    // page 1 are appended after that blank line, and a cache hit overwrites it.
                    val updatedPages = currentTextPages.textPages + "\n\n" // 添加一个新的空页面
                    val updatedTranslatedText = TranslatedText(
                        language = targetLanguage.value,
                        textPages = updatedPages
                    )
                    
                    val updatedTranslatedContent = _translatedContentText.value.toMutableMap().apply {
                        this[targetLanguage.value] = updatedTranslatedText
                    }
                    
                    _translatedContentText.tryEmit(updatedTranslatedContent)
                }
                
                // 继续翻译下一页
                startTranslateNovelContent(appContext)
            }
        }
    }

    // 暴露小说搜索相关方法
    fun updateSearchText(text: String) {
        novelSearchRepository.updateSearchText(text)
    }

    /**
     * Defaults to newest-first order with exact tag matching. The keyword paths below pass
     * "keyword" instead.
     */
    fun executeSearch(text: String, sort: String = "date_desc", searchTarget: String = "exact_match_for_tags") {
        novelSearchRepository.executeSearch(text, sort, searchTarget)
    }

    fun searchByNovelId(novelId: String) {
        novelSearchRepository.searchByNovelId(novelId)
    }

    fun startLoadingNovelSearchNextUrl() = viewModelScope.launch {
        novelSearchRepository.startLoadingNextUrl()
    }

    /**
     * 智能搜索处理：如果文本都是数字，弹出确认框询问是按ID还是关键词搜索
     */
    fun smartSearch(text: String, 
                   onShowIdSearchDialog: (String) -> Unit,
                   onNavigateToResult: () -> Unit) {
        val trimmedText = text.trim()
        
        if (trimmedText.isNumericOnly()) {
            // 纯数字：触发确认框
            onShowIdSearchDialog(trimmedText)
        } else {
            // 关键词搜索
            executeSearch(trimmedText, searchTarget = "keyword")
            onNavigateToResult()
        }
    }

    /**
     * Used when the dialog confirms an id search.
     */
    fun confirmSearchByNovelId(novelId: String, onNavigateToResult: () -> Unit) {
        searchByNovelId(novelId)
        onNavigateToResult()
    }

    /**
     * Used when the dialog declines an id search; the same digits are searched as a keyword
     * instead.
     */
    fun cancelIdSearchAndSearchByKeyword(text: String, onNavigateToResult: () -> Unit) {
        executeSearch(text, searchTarget = "keyword")
        onNavigateToResult()
    }

    // 导出阅读器当前页面（某一语言）的全文
    fun exportAsTxtFromReader(pageIndex: Int) = exportFromReader(pageIndex, "txt", "text/plain") { content, os ->
        os.write((content.header + "\n\n" + content.fullBody).toByteArray())
    }

    /**
     * Builds a minimal EPUB 3 archive with one text document and a navigation document. The
     * mimetype entry is written first and stored uncompressed, as the EPUB container format
     * requires.
     */
    fun exportAsEpubFromReader(pageIndex: Int) = exportFromReader(pageIndex, "epub", "application/epub+zip") { content, os ->
        val zip = java.util.zip.ZipOutputStream(os)
        // A STORED entry needs its size and CRC set before data is written, so both are computed
        // from the bytes; deflated entries compute them as they write.
        fun entry(name: String, text: String, stored: Boolean = false) {
            val bytes = text.toByteArray()
            val e = java.util.zip.ZipEntry(name)
            if (stored) {
                e.method = java.util.zip.ZipEntry.STORED
                e.size = bytes.size.toLong()
                e.crc = java.util.zip.CRC32().apply { update(bytes) }.value
            }
            zip.putNextEntry(e)
            zip.write(bytes)
            zip.closeEntry()
        }
        // "&" is replaced first so that the "&" in the entities added afterwards is not escaped
        // again.
        fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        entry("mimetype", "application/epub+zip", stored = true)
        entry("META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\"><rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>")
        // The package identifier is built from the novel id, and the language comes from the
        // exported page's language code.
        entry("OEBPS/content.opf", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><package xmlns=\"http://www.idpf.org/2007/opf\" version=\"3.0\" unique-identifier=\"id\"><metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:identifier id=\"id\">pixiv-novel-${content.novelId}</dc:identifier><dc:title>${esc(content.title)}</dc:title><dc:language>${content.languageCode}</dc:language></metadata><manifest><item id=\"nav\" href=\"nav.xhtml\" media-type=\"application/xhtml+xml\" properties=\"nav\"/><item id=\"text\" href=\"text.xhtml\" media-type=\"application/xhtml+xml\"/></manifest><spine><itemref idref=\"text\"/></spine></package>")
        entry("OEBPS/nav.xhtml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><html xmlns=\"http://www.w3.org/1999/xhtml\" xmlns:epub=\"http://www.idpf.org/2007/ops\"><head><title>${esc(content.title)}</title></head><body><nav epub:type=\"toc\"><ol><li><a href=\"text.xhtml\">${esc(content.title)}</a></li></ol></nav></body></html>")
        // Each line of the body becomes its own paragraph, so blank lines turn into empty
        // paragraphs.
        val paragraphs = content.fullBody.split("\n").joinToString("") { "<p>${esc(it)}</p>" }
        entry("OEBPS/text.xhtml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>${esc(content.title)}</title></head><body><h1>${esc(content.title)}</h1><p>${esc(content.header)}</p>$paragraphs</body></html>")
        // finish writes the archive's central directory without closing the stream;
        // exportFromReader's use block closes it.
        zip.finish()
    }

    /**
     * Lays out the header and body with StaticLayout at a width of 515 (595 minus two margins of
     * 40), then draws as many lines per page as fit between the margins.
     */
    fun exportAsPdfFromReader(pageIndex: Int) = exportFromReader(pageIndex, "pdf", "application/pdf") { content, os ->
        // A4 at 72 dpi; text is wrapped to the page width and flows onto new pages.
        val pageWidth = 595
        val pageHeight = 842
        val margin = 40f
        val paint = android.text.TextPaint().apply { textSize = 12f; isAntiAlias = true }
        val document = android.graphics.pdf.PdfDocument()
        // The end index equals the length of the joined text: header, two newline characters, then
        // body.
        val layout = android.text.StaticLayout.Builder.obtain(
            content.header + "\n\n" + content.fullBody, 0, (content.header.length + 2 + content.fullBody.length), paint, (pageWidth - 2 * margin).toInt()
        ).build()
        // (842 - 80) divided by the line spacing, at least 1. For example, a spacing of 14 gives
        // 54 lines per page.
        val linesPerPage = ((pageHeight - 2 * margin) / (paint.fontSpacing)).toInt().coerceAtLeast(1)
        var line = 0
        var pageNumber = 1
        // do-while always emits at least one page. Page numbers start at 1.
        do {
            val page = document.startPage(android.graphics.pdf.PdfDocument.PageInfo.Builder(pageWidth, pageHeight, pageNumber++).create())
            val last = minOf(line + linesPerPage, layout.lineCount)
            // ascent is negative, so the first baseline sits one ascent below the top margin and
            // the first line's top meets the margin.
            var y = margin - paint.fontMetrics.ascent
            for (i in line until last) {
                page.canvas.drawText(layout.text, layout.getLineStart(i), layout.getLineEnd(i), margin, y, paint)
                y += paint.fontSpacing
            }
            document.finishPage(page)
            line = last
        } while (line < layout.lineCount)
        document.writeTo(os)
        document.close()
    }

    /**
     * Picks a language by its position among the map's values, in insertion order, so with a
     * seeded source and an added target, 0 is the source and 1 the target. Returns null without
     * detail data or for an index out of range.
     */
    private fun readerExportContent(pageIndex: Int): ReaderExportContent? {
        val json = _currentNovelJsonResult.value ?: return null
        val page = translatedContentText.value.values.elementAtOrNull(pageIndex) ?: return null
        val title = json.parsedNovel.title
        return ReaderExportContent(
            header = title + "\n" + json.authorDetails.userName,
            fullBody = page.textPages.joinToString("\n"),
            title = title,
            novelId = json.parsedNovel.id,
            safeTitle = title.replace(Regex("[\\\\/:*?\"<>|\\s]+"), "_").take(60),
            languageCode = page.language.code
        )
    }

    /**
     * Writes the page to Download/ (MediaStore) or, where that is not available, to the app's own
     * documents folder, then tells the user where it went.
     */
    private fun exportFromReader(
        pageIndex: Int, extension: String, mimeType: String,
        write: (ReaderExportContent, java.io.OutputStream) -> Unit
    ) = launchIO(viewModelScope) {
        // The file name joins the cleaned title, the novel id and the language code, with the
        // given extension.
        val content = readerExportContent(pageIndex) ?: return@launchIO
        val fileName = "${content.safeTitle}_${content.novelId}_${content.languageCode}.$extension"
        val location = try {
            var saved: String? = null
            // On Android 10 and later the file goes into the shared Downloads collection. If the
            // insert returns null or no stream opens, saved stays null and the fallback below
            // runs.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                val values = android.content.ContentValues().apply {
                    put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                    put(android.provider.MediaStore.MediaColumns.MIME_TYPE, mimeType)
                    put(android.provider.MediaStore.MediaColumns.RELATIVE_PATH, android.os.Environment.DIRECTORY_DOWNLOADS)
                }
                val resolver = appContext.contentResolver
                val uri = resolver.insert(android.provider.MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
                val os = uri?.let { resolver.openOutputStream(it) }
                if (os != null) {
                    os.use { write(content, it) }
                    saved = android.os.Environment.DIRECTORY_DOWNLOADS + "/" + fileName
                }
            }
            saved ?: run {
                // Uses the app-specific external documents folder, or the internal files directory
                // when external storage is unavailable.
                val dir = appContext.getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS) ?: appContext.filesDir
                val file = File(dir, fileName)
                FileOutputStream(file).use { write(content, it) }
                file.absolutePath
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // The toast is posted through viewModelScope, which runs on the main thread, because this
        // block may run on another thread.
        viewModelScope.launch {
            Toast.makeText(appContext, location ?: appContext.getString(R.string.error_unknown), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Empty text is not numeric. isDigit accepts any Unicode digit, so full-width digits count as
     * numeric too.
     */
    private fun String.isNumericOnly(): Boolean {
        return this.isNotEmpty() && this.all { it.isDigit() }
    }

    companion object {
        // 从页面脚本中解析小说与作者信息
        fun parseNovelJson(html: String):  NovelJsonResult? {
            try {
                val elements = Jsoup.parse(html).select("script")
                var script: String? = null
                for (element in elements) {
                    val data = element.data()
                    if (data.contains("pixiv")) {
                        script = data
                        break
                    }
                }

                if (script != null) {
                    // Context.enter binds a Rhino context to the current thread; the finally block
                    // exits it on every path.
                    val context: org.mozilla.javascript.Context = org.mozilla.javascript.Context.enter()
                    // Level -1 runs Rhino in interpreted mode, because Android cannot load the JVM
                    // bytecode that compiled mode generates.
                    context.optimizationLevel = -1
                    // initSafeStandardObjects sets up the standard JavaScript objects without the
                    // Java package bridges.
                    val scope: Scriptable = context.initSafeStandardObjects()
                    // 初始化一个空的 window 对象
                    context.evaluateString(scope, "var window = {};", "windowScript", 1, null)
                    // 执行提取的脚本
                    context.evaluateString(scope, script, "scriptToExecute", 1, null)
                    val window: Scriptable = scope.get("window", scope) as Scriptable
                    val ns: Scriptable = window.get("pixiv", window) as Scriptable
                    val novel: Scriptable = ns.get("novel", ns) as Scriptable
                    val authorDetails: Scriptable = ns.get("authorDetails", ns) as Scriptable

                    // 将 novel 对象和 authorDetails 对象转换为 JSON 字符串
                    val authorDetailsJsonString: String =
                        NativeJSON.stringify(context, scope, authorDetails, null, null) as String
                    val novelJsonString: String =
                        NativeJSON.stringify(context, scope, novel, null, null) as String

                    // IllustsData needs its own deserializer; every other field uses Gson's
                    // defaults.
                    val gson: Gson = GsonBuilder()
                        .registerTypeAdapter(
                            IllustsData::class.java,
                            IllustsDataDeserializer()
                        )
                        .create()

                    val parsedNovel: ParsedNovel =
                        gson.fromJson(novelJsonString, ParsedNovel::class.java)
                    val parsedAuthorDetails: AuthorDetails =
                        gson.fromJson(authorDetailsJsonString, AuthorDetails::class.java)

                    return NovelJsonResult(
                        novelJsonString,
                        authorDetailsJsonString,
                        parsedNovel,
                        parsedAuthorDetails
                    )
                }
                return null
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            } finally {
                // Exits only when a context is bound, which also covers a failure before enter
                // completed.
                if (org.mozilla.javascript.Context.getCurrentContext() != null) org.mozilla.javascript.Context.exit()
            }
        }

        /**
         * Splits on the literal "[newpage]" marker, trims each part and drops empty parts. For
         * example, "a[newpage][newpage] b " gives ["a", "b"].
         */
        fun parsePages(content:String):List<String>{
            return content.split("[newpage]").map { it.trim() }.filter { it.isNotEmpty() }
        }
    }

}
