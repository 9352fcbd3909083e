/*
 * Holds one channel's feature flags and ad provider as an immutable value and renders them as
 * multi-line text.
 */
package com.welmelio.home.helper

/**
 * Data class to hold channel configuration
 */
data class ChannelConfig(
    val channelName: String,
    val enableAds: Boolean,
    val enablePayment: Boolean,
    val enableBugly: Boolean,
    val enablePremium: Boolean,
    val adProvider: String
) {
    override fun toString(): String {
        // trimIndent drops the shared indentation and the blank first and last lines, so the
        // output begins at "Channel:".
        return """
            Channel: $channelName
            Ads: $enableAds
            Payment: $enablePayment
            Bugly: $enableBugly
            Premium: $enablePremium
            Ad Provider: $adProvider
        """.trimIndent()
    }
}
