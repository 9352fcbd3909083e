package com.welmelio.home.client.superresolution

import android.app.Activity

/**
 * Shows a rewarded ad for one more super-resolution use.
 */
interface SuperResolutionRewardedAdProvider {
    fun showRewardedAd(activity: Activity, onRewardEarned: () -> Unit, onAdFailed: () -> Unit)
}

/**
 * The rewarded-ad provider, if any. Ads are a stand-in here: the provider never fills, so it
 * reports failure and grants nothing.
 */
object SuperResolutionRewardedAdProviderHolder {
    var provider: SuperResolutionRewardedAdProvider? = object : SuperResolutionRewardedAdProvider {
        override fun showRewardedAd(activity: Activity, onRewardEarned: () -> Unit, onAdFailed: () -> Unit) {
            onAdFailed()
        }
    }
}
