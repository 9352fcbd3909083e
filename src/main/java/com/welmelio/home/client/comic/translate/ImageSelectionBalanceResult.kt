/*
 * Loads one user's balance by passing the stored id, as an Int, to PurchaseService.loadBalance and
 * returning its Result as is, so the caller must check for success or failure.
 */
package com.welmelio.home.client.comic.translate

import com.welmelio.home.client.recharge.models.PurchaseService
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope

/**
 * Intent: 余额查询结果
 */
internal class ImageSelectionBalanceResult(
    private val purchaseService: PurchaseService,
    private val userId: Long
) {
    /**
     * 查询余额
     */
    suspend operator fun invoke(scope: CoroutineScope): Result<BigDecimal> {
        return purchaseService.loadBalance(userId.toInt())
    }
}
