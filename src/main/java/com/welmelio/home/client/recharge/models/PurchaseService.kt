/*
 * Wraps the commodity, balance and payment HTTP services so that each call returns a Kotlin Result
 * instead of throwing. Each method calls one injected service, maps a successful response body to
 * success, maps any other status to a failure whose message holds the HTTP code, and catches
 * thrown exceptions as failures. The methods share no state and need no call order; they differ
 * only in how an empty body is handled.
 */
package com.welmelio.home.client.recharge.models

import com.welmelio.pixivhelper.premium.PayMethod
import java.math.BigDecimal
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
open class PurchaseService @Inject constructor(
    private val commodityApiService: CommodityApiService,
    private val balanceApiService: BalanceApiService,
    private val paymentApiService: PaymentApiService
){
    /**
     * A successful response with no body yields success(null), so callers must check the value as
     * well as the result.
     */
    suspend fun checkPaymentStatus(paymentId: Long): Result<PaymentStatus?> {
        return try {
            val response = paymentApiService.checkPaymentStatus(paymentId)
            if (response.isSuccessful) {
                Result.success(response.body())
            } else {
                Result.failure(Exception("状态查询失败: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // 获取商品列表
    open suspend fun loadCommodities(): Result<List<Commodity>> {
        return try {
            val response = commodityApiService.getCommodities()
            if (response.isSuccessful) {
                // A missing body becomes an empty list, so a successful load is never null.
                Result.success(response.body() ?: emptyList())
            } else {
                Result.failure(Exception("Failed to load: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun loadBalance(userId: Int): Result<BigDecimal> {
        return try {
            val response = balanceApiService.getBalance(userId)
            if (response.isSuccessful) {
                // An empty body makes !! throw NullPointerException, which the catch below returns
                // as a failure.
                Result.success(response.body()!!)
            } else {
                Result.failure(Exception("Failed to load balance: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun createPayment(
        userId: String,
        email: String,
        commodityId: Int,
        serialNumber: String,
        payMethod: PayMethod,

        appVersion: String,
        os: String,
        deviceId: String,
        ip: String,
        isPremium: Boolean,
    ): Result<CreatePaymentResult> {
        return try {
            val method = payMethod.value
            // Arguments go in the service's order, commodityId first and userId fourth, not this
            // method's parameter order; the pay method is sent as its value.
            val response = paymentApiService.createPayment(
                commodityId, email, serialNumber, userId, method, appVersion, os, deviceId, ip, isPremium
            )
            if (response.isSuccessful) {
                Result.success(response.body()!!)
            } else {
                Result.failure(Exception("支付创建失败: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
