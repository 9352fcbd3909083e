/*
 * Maps supported languages to lowercase codes and English names, and guesses which language a text
 * is in from its characters. detectLanguage counts characters that fall in the script ranges it
 * lists. Any kana returns Japanese, then any Hangul returns Korean, otherwise the most frequent
 * counted script wins. With no such characters, it scores accented Latin letters against
 * per-language sets and falls back to English. fromCode parses codes leniently, and displayText
 * gives native-language labels.
 */
package com.welmelio.home.client.novel.model

enum class LanguageCode(val code: String, val description: String) {
    EN("en", "English"),
    ZH("zh", "Chinese"),
    JA("ja", "Japanese"),
    KO("ko", "Korean"),
    FR("fr", "French"),
    DE("de", "German"),
    ES("es", "Spanish"),
    IT("it", "Italian"),
    PT("pt", "Portuguese"),
    RU("ru", "Russian"),
    AR("ar", "Arabic"),
    HI("hi", "Hindi"),
    NL("nl", "Dutch"),
    CS("cs", "Czech"),
    HU("hu", "Hungarian"),
    PL("pl", "Polish"),
    RO("ro", "Romanian"),
    TR("tr", "Turkish"),
    UK("uk", "Ukrainian"),
    VI("vi", "Vietnamese"),
    TH("th", "Thai"),
    ID("id", "Indonesian"),
    UNKNOWN("unknown", "Unknown Language");

    companion object {
        /**
         * Matching ignores case, so "EN" and "en" both give EN; any string that matches no code,
         * including an empty one, gives UNKNOWN.
         */
        fun fromCode(code: String): LanguageCode {
            return entries.find { it.code.equals(code, ignoreCase = true) } ?: UNKNOWN
        }

        fun detectLanguage(text: String): LanguageCode {
            // 统计各类字符出现次数
            val charCount = mutableMapOf<LanguageCode, Int>().withDefault { 0 }

            // A when runs only its first matching branch, so each character adds at most one
            // count; Latin letters, digits and punctuation match no branch and add nothing here.
            for (char in text) {
                when {
                    // 韩语
                    char in '\uAC00'..'\uD7AF' -> charCount[KO] = charCount.getValue(KO) + 1

                    // 日语
                    char in '\u3040'..'\u309F' || // 平假名
                            char in '\u30A0'..'\u30FF' -> // 片假名
                        charCount[JA] = charCount.getValue(JA) + 1

                    // 中文
                    char in '\u4E00'..'\u9FFF' -> charCount[ZH] = charCount.getValue(ZH) + 1

                    // 俄语（西里尔字母）
                    char in '\u0400'..'\u04FF' -> charCount[RU] = charCount.getValue(RU) + 1

                    // 阿拉伯语
                    char in '\u0600'..'\u06FF' -> charCount[AR] = charCount.getValue(AR) + 1

                    // 泰语
                    char in '\u0E00'..'\u0E7F' -> charCount[TH] = charCount.getValue(TH) + 1

                    // 越南语
                    char in '\u1EA0'..'\u1EFF' -> charCount[VI] = charCount.getValue(VI) + 1
                }
            }

            // 检查日文特有模式（即使有汉字也优先判断为日文）
            if (charCount.getValue(JA) > 0) {
                // Kana beats every other count: a text with 100 CJK ideographs and a single
                // hiragana returns JA, not ZH.
                return JA
            }

            // 其次检查韩文
            if (charCount.getValue(KO) > 0) {
                return KO
            }

            // 根据字符数量判断
            val maxNonLatinLang = charCount.entries.maxByOrNull { it.value }
            // Only languages that were incremented are in the map, so any entry found has a value
            // of at least 1. mutableMapOf keeps insertion order and maxByOrNull keeps the first
            // maximum, so on a tie the script seen first in the text wins, e.g. 2 Cyrillic then 2
            // Arabic returns RU.
            if (maxNonLatinLang != null && maxNonLatinLang.value > 0) {
                return maxNonLatinLang.key
            }

            // 检查拉丁字母语言
            val latinPatterns = mapOf(
                ES to setOf('ñ', 'á', 'é', 'í', 'ó', 'ú', 'ü', '¿', '¡'),
                FR to setOf('é', 'è', 'ê', 'à', 'â', 'ç', 'î', 'ô', 'û', 'ù', 'ë', 'ï', 'œ', 'æ'),
                DE to setOf('ß', 'ä', 'ö', 'ü'),
                IT to setOf('à', 'è', 'é', 'ì', 'ò', 'ù'),
                PT to setOf('ã', 'õ', 'á', 'â', 'ç', 'ê', 'ô'),
                NL to setOf('ĳ', 'Ĳ', 'ÿ'),
                TR to setOf('ç', 'ğ', 'ı', 'ö', 'ş', 'ü'),
                CS to setOf('č', 'š', 'ž', 'ď', 'ť', 'ň', 'ř'),
                HU to setOf('á', 'é', 'í', 'ó', 'ö', 'ő', 'ú', 'ü', 'ű'),
                PL to setOf('ą', 'ć', 'ę', 'ł', 'ń', 'ś', 'ź', 'ż'),
                RO to setOf('ă', 'â', 'î', 'ș', 'ț')
            )

            // 统计拉丁语系字符
            val latinCharCount = mutableMapOf<LanguageCode, Int>().withDefault { 0 }

            for (char in text) {
                if (char.isLatin()) {
                    // One character can count for several languages. 'é' adds 1 each to ES, FR, IT
                    // and HU. Membership is an exact character match, so an uppercase 'É' adds
                    // nothing.
                    for ((lang, chars) in latinPatterns) {
                        if (char in chars) {
                            latinCharCount[lang] = latinCharCount.getValue(lang) + 1
                        }
                    }
                }
            }

            // 没有特殊字符标记的拉丁语系文本，默认为英语
            val latinLang = latinCharCount.entries.maxByOrNull { it.value }
            // Ties fall to the language inserted first. For "café", ES, FR, IT and HU each reach 1
            // in the order of latinPatterns, so ES is returned.
            return if (latinLang != null && latinLang.value > 0) {
                latinLang.key
            } else {
                // Empty text, plain ASCII text and text whose letters match no set all end here as
                // EN.
                EN
            }
        }

        // 辅助函数：判断字符是否为拉丁字母
        fun Char.isLatin(): Boolean {
            // Accepts ASCII letters and three contiguous extended blocks as ranges, so symbols
            // that sit inside those ranges also count as Latin.
            return this in 'A'..'Z' ||
                    this in 'a'..'z' ||
                    this in '\u00C0'..'\u00FF' ||
                    this in '\u0100'..'\u017F' ||
                    this in '\u0180'..'\u024F'
        }
    }

    /**
     * Languages without their own branch (CS, HU, RO, UK, HI, UNKNOWN) show their code in
     * uppercase, e.g. "CS" or "UNKNOWN", not their description.
     */
    fun displayText(): String {
        return when (this) {
            ZH -> "中文"
            EN -> "English"
            JA -> "日本語"
            KO -> "한국어"
            ES -> "Español"
            FR -> "Français"
            DE -> "Deutsch"
            IT -> "Italiano"
            RU -> "Русский"
            PT -> "Português"
            TH -> "ไทย"
            VI -> "Tiếng Việt"
            ID -> "Bahasa Indonesia"
            AR -> "\u0639\u0631\u0628\u0649"
            TR -> "Türkçe"
            PL -> "Polski"
            NL -> "Nederlands"
            else -> code.uppercase()
        }
    }
}
