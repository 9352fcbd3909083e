/*
 * Closed set of translation states: idle, connecting, translating with a progress value,
 * completed, or an error carrying its message.
 */
package com.welmelio.home.client.novel.model

sealed class TranslationState {
    data object Idle : TranslationState()
    data object Connecting : TranslationState()  // 连接中状态
    data class Translating(val progress: Float) : TranslationState()
    data object Completed : TranslationState()
    data class Error(val message: String) : TranslationState()
}
