/*
 * Models the two payment methods and maps their string values back to a variant.
 */
package com.welmelio.pixivhelper.premium

sealed class PayMethod(val value: String){
    data object WechatPay: PayMethod("wechatpay")
    data object Alipay: PayMethod("alipay")
    companion object{
        fun fromValue(value: String): PayMethod{
            // The match is exact and case-sensitive, so "Alipay", an empty string or any unknown
            // value yields WechatPay.
            return if(value == WechatPay.value) WechatPay
            else if (value == Alipay.value) Alipay
            else WechatPay
        }
    }
}
