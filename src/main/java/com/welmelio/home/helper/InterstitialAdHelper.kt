package com.welmelio.home.helper

import android.app.Activity

import com.welmelio.home.PixivHelperApplication
import com.welmelio.pixivhelper.premium.PremiumManager

import java.util.logging.Logger

/**
 * Interstitial ad of the reader for non-premium users (ReaderActivity loads it on create, shows it
 * when asked and releases it on destroy). No interstitial ad network is in this build, so a load
 * never fills, and show() has nothing to show.
 */
class InterstitialAdHelper(private val activity: Activity) {
    private var isLoaded = false

    fun loadInterstitialAd() {
        // Premium users get no ads.
        if (PremiumManager.isPremiumUser(activity)) {
            return
        }
        isLoaded = false
        Logger.getLogger("InterstitialAdHelper").info("no fill for ${PixivHelperApplication.INTERSTITIAL_AD_POS_ID}")
    }

    fun show() {
        if (!isLoaded || activity.isFinishing) {
            return
        }
    }

    fun releaseInterstitialAd() {
        isLoaded = false
    }
}
