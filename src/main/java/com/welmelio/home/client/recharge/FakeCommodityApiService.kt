/*
 * Implements CommodityApiService without network access: getCommodities ignores page and size and
 * returns previewCommodities as a successful Response.
 */
package com.welmelio.home.client.recharge

import com.welmelio.home.client.recharge.models.Commodity
import com.welmelio.home.client.recharge.models.CommodityApiService
import retrofit2.Response

class FakeCommodityApiService : CommodityApiService {
    override suspend fun getCommodities(page: Int, size: Int): Response<List<Commodity>> {
        return Response.success(previewCommodities)
    }
}
