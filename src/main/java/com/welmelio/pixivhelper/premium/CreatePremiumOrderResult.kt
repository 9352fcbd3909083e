/*
 * Carries a created premium order with its payment method string and its WeChat or Alipay payment
 * data; WeChat Pay is the default method.
 */
package com.welmelio.pixivhelper.premium

data class CreatePremiumOrderResult(
    var premiumOrder: PremiumOrder = PremiumOrder(),
    var payMethod: String = PayMethod.WechatPay.value,
    var orderResult: WxPayAppOrderResult = WxPayAppOrderResult(),
    var alipayOrder: String = ""
)
