// Stand-in for the unserved ADSuyi ad SDK: no ad ever fills.
package cn.admobiletop.adsuyi.ad.data;

import cn.admobiletop.adsuyi.ad.listener.ADSuyiNativeVideoListener;

/** One filled native ad; this stand-in never hands one out. */
public interface ADSuyiNativeAdInfo extends ADSuyiAdInfo {
    boolean isVideo();

    void setVideoListener(ADSuyiNativeVideoListener listener);
}
