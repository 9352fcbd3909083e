/*
 * Maps language codes to enum entries that carry a string resource id, so UI code can show
 * localized language names. fromCode looks up an entry and falls back to UNKNOWN. getDisplayName
 * resolves that entry's resource through the Context. formatTranslationDirection joins two display
 * names.
 */
package com.welmelio.home.client.comic.translate.models

import android.content.Context
import com.welmelio.home.R

/**
 * 语言代码修饰class
 * 用于将小写的语言代码（如"en"）转换成对应的字符串资源，并支持title和value的映射
 */
enum class LanguageCode(val code: String, val stringResId: Int) {
    EN("en", R.string.language_english),
    ZH("zh", R.string.language_chinese),
    JA("ja", R.string.language_japanese),
    KO("ko", R.string.language_korean),
    FR("fr", R.string.language_french),
    DE("de", R.string.language_german),
    ES("es", R.string.language_spanish),
    IT("it", R.string.language_italian),
    PT("pt", R.string.language_portuguese),
    RU("ru", R.string.language_russian),
    AR("ar", R.string.language_arabic),
    HI("hi", R.string.language_hindi),
    NL("nl", R.string.language_dutch),
    CS("cs", R.string.language_czech),
    HU("hu", R.string.language_hungarian),
    PL("pl", R.string.language_polish),
    RO("ro", R.string.language_romanian),
    TR("tr", R.string.language_turkish),
    UK("uk", R.string.language_ukrainian),
    VI("vi", R.string.language_vietnamese),
    TH("th", R.string.language_thai),
    ID("id", R.string.language_indonesian),
    /**
     * Fallback entry returned for any unmatched code; its own code "unknown" also matches it
     * directly.
     */
    UNKNOWN("unknown", R.string.language_unknown);

    companion object {
        /**
         * 根据语言代码获取LanguageCode枚举
         * @param code 小写的语言代码，如"en"
         * @return 对应的LanguageCode枚举，如果找不到则返回UNKNOWN
         */
        fun fromCode(code: String): LanguageCode {
            // Linear, case-insensitive scan, so "EN" and "en" both give EN, while "xx" or "" give
            // UNKNOWN.
            return values().find { it.code.equals(code, ignoreCase = true) } ?: UNKNOWN
        }

        /**
         * 根据语言代码获取对应的字符串（title）
         * @param context Context 用于获取字符串资源
         * @param code 小写的语言代码，如"en"
         * @return 对应的字符串，如果资源不存在则返回原始code
         */
        fun getDisplayName(context: Context, code: String): String {
            return try {
                context.getString(fromCode(code).stringResId)
            } catch (e: Exception) {
                // Reached only if getString throws; an unrecognized code normally shows UNKNOWN's
                // text, not the raw code.
                code
            }
        }

        /**
         * 格式化翻译方向字符串（如"中文 → 英语"）
         * @param context Context 用于获取字符串资源
         * @param sourceCode 源语言代码（小写，如"zh"）
         * @param targetCode 目标语言代码（小写，如"en"）
         * @return 格式化后的翻译方向字符串（如"中文 → 英语"）
         */
        fun formatTranslationDirection(context: Context, sourceCode: String, targetCode: String): String {
            // For example, ("zh", "en") gives the Chinese name and the English name separated by "
            // → ".
            return "${getDisplayName(context, sourceCode)} → ${getDisplayName(context, targetCode)}"
        }
    }
}
