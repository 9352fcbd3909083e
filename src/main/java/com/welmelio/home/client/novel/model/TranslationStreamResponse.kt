/*
 * Models one chunk of a streamed translation with a last-chunk flag, optional token usage and
 * cost, and balance and error fields that stay mutable after construction.
 */
package com.welmelio.home.client.novel.model

import java.math.BigDecimal

data class TranslationStreamResponse(
    val chunk: String,      // 当前流式数据块
    val isLast: Boolean,    // 是否是最后一个块
    val tokenUsage: TokenUsage? = null, // 可选的令牌使用量信息
    val costEstimate: CostEstimate? = null, // 可选的费用估算
    var balance: BigDecimal = BigDecimal.ZERO,  // 余额
    var errorCode: Int = 0,
    var errorMessage: String? = null
) {
    /**
     * Token counts, with prompt tokens split into cache hits and misses.
     */
    data class TokenUsage(
        val total: Long,
        val promptCacheHit: Long,
        val promptCacheMiss: Long,
        val completion: Long
    )

    data class CostEstimate(
        val currency: String, // 货币类型
        val amount: BigDecimal // 费用金额
    )
}
