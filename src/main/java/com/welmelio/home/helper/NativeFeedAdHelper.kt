package com.welmelio.home.helper

import android.content.Context

import androidx.fragment.app.Fragment

import cn.admobiletop.adsuyi.ad.ADSuyiNativeAd
import cn.admobiletop.adsuyi.ad.data.ADSuyiNativeAdInfo
import cn.admobiletop.adsuyi.ad.entity.ADSuyiAdNativeStyle
import cn.admobiletop.adsuyi.ad.entity.ADSuyiAdSize
import cn.admobiletop.adsuyi.ad.entity.ADSuyiExtraParams
import cn.admobiletop.adsuyi.ad.error.ADSuyiError
import cn.admobiletop.adsuyi.ad.listener.ADSuyiNativeAdListener
import cn.admobiletop.adsuyi.util.ADSuyiDisplayUtil

import com.welmelio.home.client.base.AdvertiseGalleryAdapter
import com.welmelio.pixivhelper.premium.PremiumManager

import java.util.logging.Logger

class NativeFeedAdHelper(val fragment: Fragment, val adapter: AdvertiseGalleryAdapter, val context: Context) {
    /**
     * This is the adapter position where the next batch of ads is inserted. Each startLoading sets
     * it to the current data size.
     */
    private var nextStartPosition: Int = 0

    private inner class NativeAdListener : ADSuyiNativeAdListener {
        override fun onAdExpose(adInfo: ADSuyiNativeAdInfo) {
            Logger.getLogger("NativeFeedAdHelper").info("onAdExpose")
        }

        override fun onAdClick(adInfo: ADSuyiNativeAdInfo) {
            Logger.getLogger("NativeFeedAdHelper").info("onAdClick")
        }

        override fun onAdClose(adInfo: ADSuyiNativeAdInfo?) {
            Logger.getLogger("NativeFeedAdHelper").info("onAdClose")
            adInfo?.let {
                // A fresh wrapper can remove the stored entry because NativeFlowAdInfo compares by
                // the wrapped info.
                adapter.removeAdvertiseData(NativeFlowAdInfo(it))
            }
        }

        override fun onAdFailed(error: ADSuyiError?) {
            Logger.getLogger("NativeFeedAdHelper").info("onAdFailed, error: $error")
        }

        override fun onAdReceive(adInfoList: List<ADSuyiNativeAdInfo>?) {
            Logger.getLogger("NativeFeedAdHelper").info("onAdReceive, adSuyiNativeAdInfoList: $adInfoList")
            // A null list is ignored and nothing is inserted.
            adInfoList?.let {
                adapter.addAdvertiseData(it, nextStartPosition)
            }
        }

        override fun onRenderSuccess(adInfo: ADSuyiNativeAdInfo) {
            Logger.getLogger("NativeFeedAdHelper").info("onRenderSuccess")
        }

        override fun onRenderFailed(adInfo: ADSuyiNativeAdInfo?, error: ADSuyiError?) {
            Logger.getLogger("NativeFeedAdHelper").info("onRenderFailed, error: $error")
            adInfo?.let {
                adapter.removeAdvertiseData(NativeFlowAdInfo(it))
            }
        }
    }

    fun initAdvertisement() {
        // Half the screen minus 8dp. For example, 1080px at density 3 gives 540 - 24 = 516px, and
        // the media view gets 516 - 72 = 444px. density.toInt() truncates, so 2.75 counts as 2.
        val width = fragment.resources.displayMetrics.widthPixels / 2 - ADSuyiDisplayUtil.dp2px(8)
        val builder: ADSuyiExtraParams.Builder = ADSuyiExtraParams.Builder()
            .adSize(ADSuyiAdSize(width, 0))
            .nativeAdMediaViewSize(ADSuyiAdSize(width - fragment.resources.displayMetrics.density.toInt() * 24))
            .nativeStyle(getAdmobileNativeStyle())
            .nativeAdPlayWithMute(true)
        val extraParams: ADSuyiExtraParams = builder.build()
        val nativeAd = ADSuyiNativeAd(fragment)
        nativeAd.setLocalExtraParams(extraParams)
        nativeAd.setListener(NativeAdListener())
    }

    fun startLoading(pixivDataSize: Int) {
        // Premium users return before anything changes: the position and the ad list keep their
        // values.
        if (PremiumManager.isPremiumUser(context)) {
            return
        }

        this.nextStartPosition = pixivDataSize
        // Ads from earlier loads are dropped before five new ones are requested.
        adapter.adSuyiNativeAdInfoList = ArrayList()
        val ad = ADSuyiNativeAd(fragment)
        ad.setListener(NativeAdListener())
        ad.loadAd("YOUR_NATIVE_AD_POS_ID", 5)
    }

    /**
     * 自定义原生渲染模板示例
     */
    private fun getAdmobileNativeStyle(): ADSuyiAdNativeStyle {
        val top = ADSuyiDisplayUtil.dp2px(10)
        val bottom = ADSuyiDisplayUtil.dp2px(10)
        val left = ADSuyiDisplayUtil.dp2px(10)
        val right = ADSuyiDisplayUtil.dp2px(10)
        // Every side gets 10dp. Note that the constructor argument order is top, left, bottom,
        // right.
        val adSuyiAdNativeStyle = ADSuyiAdNativeStyle(top, left, bottom, right)

        adSuyiAdNativeStyle.titleSize = 12
        adSuyiAdNativeStyle.descSize = 18
        return adSuyiAdNativeStyle
    }
}
