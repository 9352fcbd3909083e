// Stand-in for the unserved ADSuyi ad SDK: no ad ever fills.
package cn.admobiletop.adsuyi.ad.listener;

import java.util.List;

import cn.admobiletop.adsuyi.ad.data.ADSuyiNativeAdInfo;
import cn.admobiletop.adsuyi.ad.error.ADSuyiError;

public interface ADSuyiNativeAdListener {
    void onAdReceive(List<ADSuyiNativeAdInfo> adInfoList);

    void onAdExpose(ADSuyiNativeAdInfo adInfo);

    void onAdClick(ADSuyiNativeAdInfo adInfo);

    void onAdClose(ADSuyiNativeAdInfo adInfo);

    void onAdFailed(ADSuyiError error);

    void onRenderSuccess(ADSuyiNativeAdInfo adInfo);

    void onRenderFailed(ADSuyiNativeAdInfo adInfo, ADSuyiError error);
}
