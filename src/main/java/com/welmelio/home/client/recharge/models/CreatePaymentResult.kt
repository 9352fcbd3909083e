/*
 * Carries the server's reply to a created payment, with fields for both a WeChat Pay order and an
 * Alipay order.
 */
package com.welmelio.home.client.recharge.models

import com.welmelio.pixivhelper.premium.PayMethod
import com.welmelio.pixivhelper.premium.WxPayAppOrderResult

data class CreatePaymentResult(
    var paymentId: Long = 0L,
    var paymentStatus: PaymentStatus = PaymentStatus.Invalid,
    var payMethod: String = PayMethod.WechatPay.value,
    var orderResult: WxPayAppOrderResult = WxPayAppOrderResult(),
    var alipayOrder: String = "",
)
