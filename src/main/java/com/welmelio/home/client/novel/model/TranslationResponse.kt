/*
 * Holds a translation result read by Gson, each SerializedName key matching its property name: the
 * translated text, the language pair, token usage split into cache hits, cache misses and
 * completion tokens, and a nested cost.
 */
package com.welmelio.home.client.novel.model

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * The first eight properties are required vals, while balance, errorCode and errorMessage are vars
 * that default to zero, 0 and null when built from Kotlin.
 */
data class TranslationResponse(
    @SerializedName("translatedText") val translatedText: String,
    @SerializedName("sourceLang") val sourceLang: String,
    @SerializedName("targetLang") val targetLang: String,
    @SerializedName("tokenCost") val tokenCost: Long,
    @SerializedName("promptCacheHitTokens") val promptCacheHitTokens: Long,
    @SerializedName("promptCacheMissTokens") val promptCacheMissTokens: Long,
    @SerializedName("completionTokens") val completionTokens: Long,
    @SerializedName("cost") val cost: CostDetail,

    // 余额信息
    @SerializedName("balance") var balance: BigDecimal = BigDecimal.ZERO,

    // 错误处理字段
    @SerializedName("errorCode") var errorCode: Int = 0,
    @SerializedName("errorMessage") var errorMessage: String? = null
) {
    /**
     * The amount is a BigDecimal, like balance, so money values avoid floating-point rounding.
     */
    data class CostDetail(
        @SerializedName("currency") val currency: String,
        @SerializedName("amount") val amount: BigDecimal
    )
}
