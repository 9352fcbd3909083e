/*
 * Implements BalanceApiService without network access: getBalance ignores userId and always
 * succeeds with 213.5.
 */
package com.welmelio.home.client.recharge

import com.welmelio.home.client.recharge.models.BalanceApiService
import java.math.BigDecimal
import retrofit2.Response

class FakeBalanceApiService : BalanceApiService {
    override suspend fun getBalance(userId: Int): Response<BigDecimal> {
        return Response.success(BigDecimal(213.5))
    }
}
