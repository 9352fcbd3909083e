package com.welmelio.home.client.base

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout

import cn.admobiletop.adsuyi.ad.ADSuyiSplashAd
import cn.admobiletop.adsuyi.ad.data.ADSuyiAdInfo
import cn.admobiletop.adsuyi.ad.error.ADSuyiError
import cn.admobiletop.adsuyi.ad.listener.ADSuyiSplashAdListener

import com.welmelio.home.MainActivity
import com.welmelio.home.PixivHelperApplication
import com.welmelio.home.R
import com.welmelio.home.utils.isPremiumUser

/**
 * Launcher screen. It shows the splash ad (premium users skip it) and goes on when the ad is
 * skipped, closed or fails to load. At launch it opens MainActivity; when PixivHelperApplication
 * opens it again after a long time in the background, it only finishes, returning to the screen
 * the user left.
 */
class SplashActivity : BaseActivity() {
    private var splashAd: ADSuyiSplashAd? = null
    private var isGoingOn = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        if (isPremiumUser(this)) {
            goOn()
            return
        }
        val container: FrameLayout = findViewById(R.id.container)
        splashAd = ADSuyiSplashAd(this, container).apply {
            setListener(object : ADSuyiSplashAdListener {
                override fun onAdSkip(adInfo: ADSuyiAdInfo) = goOn()

                override fun onAdClose(adInfo: ADSuyiAdInfo) = goOn()

                // No fill or any other failure: the app starts without the ad.
                override fun onAdFailed(error: ADSuyiError) = goOn()
            })
            loadAd(PixivHelperApplication.SPLASH_AD_POS_ID)
        }
    }

    /**
     * Runs once, whichever ad event comes first.
     */
    private fun goOn() {
        if (isGoingOn) return
        isGoingOn = true
        if (isTaskRoot) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        finish()
    }

    override fun onDestroy() {
        splashAd?.release()
        super.onDestroy()
    }
}
