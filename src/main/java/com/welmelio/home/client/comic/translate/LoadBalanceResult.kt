/*
 * Fetches a user's balance from the purchase service, converting the Long id to Int for the call.
 */
package com.welmelio.home.client.comic.translate

import com.welmelio.home.client.recharge.models.PurchaseService
import java.math.BigDecimal

suspend fun loadBalanceResult(
    service: PurchaseService,
    userId: Long,
): Result<BigDecimal> {
    return service.loadBalance(userId.toInt())
}
