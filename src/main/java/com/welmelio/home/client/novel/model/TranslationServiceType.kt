/*
 * Maps service code strings to the available translation backends.
 */
package com.welmelio.home.client.novel.model

enum class TranslationServiceType(val code: String) {
    DEEPSEEK_OFFICIAL("deepseek-official"),
    DEEPSEEK_VOLCENGINE("deepseek-volcengine");

    companion object {
        fun fromCode(code: String): TranslationServiceType {
            // Matching ignores case, so "DeepSeek-Volcengine" gives DEEPSEEK_VOLCENGINE, and any
            // unknown code falls back to DEEPSEEK_OFFICIAL.
            return entries.find { it.code.equals(code, ignoreCase = true) } ?: DEEPSEEK_OFFICIAL
        }
    }
}
