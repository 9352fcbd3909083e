package com.welmelio.home.utils

import com.welmelio.home.helper.ChannelFeatureHelper

/**
 * Channel checks used across the app. The channel facts come from ChannelFeatureHelper.
 */
object ChannelConfig {

    fun isHuaweiChannel(): Boolean = ChannelFeatureHelper.isHuaweiChannel()

    fun isGooglePlayChannel(): Boolean = ChannelFeatureHelper.isGooglePlayChannel()

    /**
     * Google Play updates the app itself, so the app's own update check is left out there.
     */
    fun shouldShowUpdateCheck(): Boolean = !isGooglePlayChannel()

    fun shouldShowPremiumFeatures(): Boolean = ChannelFeatureHelper.isPremiumEnabled()
}
