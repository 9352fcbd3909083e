/*
 * Holds one progress update for a comic translation task, where only taskId and status must be
 * given.
 */
package com.welmelio.home.client.comic.translate.models

/**
 * Omitted fields default to null, and isComplete defaults to false.
 */
data class ComicTranslateTaskProgressEvent(
    val taskId: Long,
    val status: String,
    val currentStage: String? = null,
    val progress: Int? = null,
    val queuePosition: Long? = null,
    val sourceImageUrl: String? = null,
    val translatedImageUrl: String? = null,
    val cost: Double? = null,
    val currency: String? = null,
    val errorMessage: String? = null,
    val message: String? = null,
    val isComplete: Boolean = false
)
