/*
 * Declares a Retrofit call that fetches one user's balance as a BigDecimal.
 */
package com.welmelio.home.client.recharge.models

import java.math.BigDecimal

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface BalanceApiService {
    /**
     * The leading slash resolves against the host root.
     */
    @GET("/api/user/balance/{userId}")
    suspend fun getBalance(
        @Path("userId") userId: Int
    ): Response<BigDecimal>
}
