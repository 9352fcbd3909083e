/*
 * Declares the purchase calls: createPayment opens a payment and returns its id, which
 * checkPaymentStatus then takes to query the payment's current state.
 */
package com.welmelio.home.client.recharge.models

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface PaymentApiService {

    /**
     * Every argument is sent as a URL query parameter rather than a body, and paths without a
     * leading slash resolve under the base URL.
     */
    @POST("purchase/purchase")
    suspend fun createPayment(
        @Query("commodity_id") commodityId: Int,
        @Query("email") email: String,
        @Query("serialNumber") serialNumber: String,
        @Query("userId") userId: String,
        @Query("payMethod") payMethod: String,
        @Query("appVersion") appVersion: String,
        @Query("os") os: String,
        @Query("deviceId") deviceId: String,
        @Query("ip") ip: String,
        @Query("is_premium") isPremium: Boolean
    ): Response<CreatePaymentResult>

    @GET("purchase/check")
    suspend fun checkPaymentStatus(
        @Query("payment_id") paymentId: Long
    ): Response<PaymentStatus>
}
