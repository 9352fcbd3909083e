package com.welmelio.home.helper

/**
 * Helper class to get channel feature information at runtime
 */
object ChannelFeatureHelper {
    
    /**
     * Check if ads feature is enabled
     */
    fun isAdsEnabled(): Boolean {
        // Each feature check returns a fixed value rather than one looked up when called.
        return true
    }
    
    /**
     * Check if payment feature is enabled
     */
    fun isPaymentEnabled(): Boolean {
        return true
    }
    
    /**
     * Check if Bugly crash reporting is enabled
     */
    fun isBuglyEnabled(): Boolean {
        return true
    }
    
    /**
     * Check if this is Google Play channel
     */
    fun isGooglePlayChannel(): Boolean {
        return false
    }

    /**
     * Check if premium feature is enabled
     */
    fun isPremiumEnabled(): Boolean {
        return true
    }
    
    /**
     * Check if this is Huawei channel
     */
    fun isHuaweiChannel(): Boolean {
        return false
    }
    
    /**
     * Check if this is Official (APK) channel
     */
    fun isOfficialChannel(): Boolean {
        // Of the three channel checks only this one returns true, which matches the name returned
        // by getChannelName.
        return true
    }
    
    /**
     * Get the current channel name
     */
    fun getChannelName(): String {
        return "official"
    }
    
    /**
     * Get the ad provider for this channel
     */
    fun getAdProvider(): String {
        return "admob"
    }
    
    /**
     * Get all channel configuration
     */
    fun getChannelConfig(): ChannelConfig {
        // Built from the individual getters, so the config always agrees with each check; every
        // call returns a new instance.
        return ChannelConfig(
            channelName = getChannelName(),
            enableAds = isAdsEnabled(),
            enablePayment = isPaymentEnabled(),
            enableBugly = isBuglyEnabled(),
            enablePremium = isPremiumEnabled(),
            adProvider = getAdProvider()
        )
    }
}
