package com.welmelio.home.client.recharge.models

/**
 * Lists payment and refund states, each paired with an integer code.
 */
enum class PaymentStatus(val value: Int) {
    Invalid(0),
    JustCreated(1),
    Expired(2),
    Failed(3),
    Successful(4),
    RefundInitialized(5),
    RefundSuccessful(6),
    RefundFailed(7),
}
