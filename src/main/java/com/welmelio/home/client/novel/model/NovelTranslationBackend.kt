/*
 * Declares the translation operations for novel text: a single suspend call, a streamed Flow
 * variant, and cache reads, writes and clearing. Caches are keyed by the language pair plus either
 * a translation position or a novel id with a page index.
 */
package com.welmelio.home.client.novel.model

import kotlinx.coroutines.flow.Flow

interface NovelTranslationBackend {
    suspend fun translateNovel(
        text: String,
        sourceLang: LanguageCode,
        targetLang: LanguageCode,
        translationPosition: TranslateManager.TranslationPosition,
        userId: Long,
    ): TranslationResponse?

    fun translateNovelStream(
        text: String,
        sourceLang: LanguageCode,
        targetLang: LanguageCode,
        translationPosition: TranslateManager.TranslationPosition,
        userId: Long,
    ): Flow<TranslationStreamResponse>

    /**
     * Null is the miss result; saveCache takes the same three keys plus the translated text.
     */
    suspend fun checkCache(
        sourceLang: LanguageCode,
        targetLang: LanguageCode,
        translationPosition: TranslateManager.TranslationPosition,
    ): String?

    suspend fun saveCache(
        sourceLang: LanguageCode,
        targetLang: LanguageCode,
        translationPosition: TranslateManager.TranslationPosition,
        translatedText: String,
    )

    /**
     * legacyChunkIndex defaults to null, so callers that have only a page index can omit it.
     */
    suspend fun checkBodyCache(
        novelId: String,
        sourceLang: LanguageCode,
        targetLang: LanguageCode,
        pageIndex: Int,
        legacyChunkIndex: Int? = null,
    ): String?

    suspend fun loadBodyCacheByPageIndex(
        novelId: String,
        sourceLang: LanguageCode,
        targetLang: LanguageCode,
    ): Map<Int, String>?

    suspend fun clearCacheForNovel(
        novelId: String,
        sourceLang: LanguageCode,
        targetLang: LanguageCode,
    )

    /**
     * Has no parameters, so it cannot single out one stream opened by translateNovelStream.
     */
    fun cancelAllStreams()
}
