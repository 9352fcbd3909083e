package com.welmelio.home.client.comic.translate.models

/**
 * 任务信息响应
 */
data class ComicTranslateTaskResponse(
    val taskId: Long,
    val userId: Long,
    val comicId: String? = null,
    val pageIndex: Int = 0,
    val sourcePlatform: String? = null,
    val sourceId: String? = null,
    val sourceUrl: String? = null,
    val sourceLang: String,
    val targetLang: String,
    val status: TaskStatus,
    val currentStage: String? = null,
    val progress: Int = 0,
    val translatorQueuePosition: Int? = null,
    val translationProgress: String? = null,
    val sourceImageUrl: String? = null,
    val translatedImageUrl: String? = null,
    val translationData: String? = null,
    val tokenCount: Long = 0,
    val promptCacheHitTokens: Long = 0,
    val promptCacheMissTokens: Long = 0,
    val completionTokens: Long = 0,
    val cost: Double = 0.0,
    val currency: String = "CNY",  // 默认货币为人民币(CNY)
    val translationRecordId: Long? = null,
    val errorMessage: String? = null,
    val balance: Double = 0.0,
    val queuePosition: Long? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null
)
