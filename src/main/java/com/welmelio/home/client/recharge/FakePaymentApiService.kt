/*
 * Answers both payment API calls locally with fixed successful Retrofit responses, so callers
 * never get an HTTP error or a network delay from it.
 */
package com.welmelio.home.client.recharge

import com.welmelio.home.client.recharge.models.CreatePaymentResult
import com.welmelio.home.client.recharge.models.PaymentApiService
import com.welmelio.home.client.recharge.models.PaymentStatus
import retrofit2.Response

class FakePaymentApiService : PaymentApiService {
    override suspend fun createPayment(
        commodityId: Int,
        email: String,
        serialNumber: String,
        userId: String,
        payMethod: String,
        appVersion: String,
        os: String,
        deviceId: String,
        ip: String,
        isPremium: Boolean,
    ): Response<CreatePaymentResult> {
        // Every argument is ignored, and the body is a default-constructed CreatePaymentResult.
        return Response.success(
            CreatePaymentResult()
        )
    }

    override suspend fun checkPaymentStatus(paymentId: Long): Response<PaymentStatus> {
        // Any paymentId, known or not, is reported as Successful.
        return Response.success(PaymentStatus.Successful)
    }
}
