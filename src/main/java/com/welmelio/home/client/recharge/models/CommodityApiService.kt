/*
 * Declares a paged Retrofit call that returns a list of commodities.
 */
package com.welmelio.home.client.recharge.models

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface CommodityApiService {

    /**
     * The defaults request page 0 with 20 items.
     */
    @GET("/api/commodities")
    suspend fun getCommodities(
        @Query("page") page: Int = 0,
        @Query("size") size: Int = 20
    ): Response<List<Commodity>>
}
