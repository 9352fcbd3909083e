/*
 * A PurchaseService built on fake API services whose commodity list comes from the fixed preview
 * list.
 */
package com.welmelio.home.client.recharge

import com.welmelio.home.client.recharge.models.Commodity
import com.welmelio.home.client.recharge.models.PurchaseService

class FakePurchaseService: PurchaseService(
    FakeCommodityApiService(),
    FakeBalanceApiService(),
    FakePaymentApiService()
) {
    /**
     * Returns previewCommodities without calling the commodity service, so loading always
     * succeeds.
     */
    override suspend fun loadCommodities(): Result<List<Commodity>> {
        return Result.success(previewCommodities)
    }
}
