/*
 * Wraps a native ad from the ADSuyi SDK as an entry for a multi-type list adapter and picks the
 * view type from the kind of ad. Equality and hashing delegate to the wrapped ad, so two wrappers
 * of the same ad compare equal.
 */
package com.welmelio.home.helper

import cn.admobiletop.adsuyi.ad.data.ADSuyiNativeAdInfo
import cn.admobiletop.adsuyi.ad.data.ADSuyiNativeExpressAdInfo
import cn.admobiletop.adsuyi.ad.data.ADSuyiNativeFeedAdInfo

import com.chad.library.adapter.base.entity.MultiItemEntity

class NativeFlowAdInfo(val adSuyiNativeAdInfo: ADSuyiNativeAdInfo) : MultiItemEntity {
    override val itemType: Int
        get() {
            // Feed ads give 2 with a media view and 1 without one. Express ads and any other kind
            // give 3.
            return when (adSuyiNativeAdInfo) {
                is ADSuyiNativeFeedAdInfo -> {
                    if (adSuyiNativeAdInfo.hasMediaView())
                        2 else 1
                }
                is ADSuyiNativeExpressAdInfo -> {
                    3
                }
                else -> 3
            }
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The classes must match exactly, so a subclass instance is never equal to this one.
        if (javaClass != other?.javaClass) return false

        other as NativeFlowAdInfo

        if (adSuyiNativeAdInfo != other.adSuyiNativeAdInfo) return false

        return true
    }

    override fun hashCode(): Int {
        return adSuyiNativeAdInfo.hashCode()
    }

}
