/*
 * Holds the nullable string fields of a WeChat app-pay order, each defaulting to an empty string
 * rather than null.
 */
package com.welmelio.pixivhelper.premium

data class WxPayAppOrderResult(
    var sign: String? = "",
    var prepayId: String? = "",
    var partnerId: String? = "",
    var appId: String? = "",
    var packageValue: String? = "",
    var timeStamp: String? = "",
    var nonceStr: String? = "",
)
