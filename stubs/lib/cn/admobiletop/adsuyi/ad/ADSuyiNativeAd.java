// Stand-in for the unserved ADSuyi ad SDK: no ad ever fills.
package cn.admobiletop.adsuyi.ad;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import cn.admobiletop.adsuyi.ad.entity.ADSuyiExtraParams;
import cn.admobiletop.adsuyi.ad.error.ADSuyiError;
import cn.admobiletop.adsuyi.ad.listener.ADSuyiNativeAdListener;

/** A native (feed) ad request; every load ends in onAdFailed with a no-fill error on the main thread. */
public class ADSuyiNativeAd {
    private final Fragment fragment;
    private ADSuyiExtraParams extraParams;
    private ADSuyiNativeAdListener listener;

    public ADSuyiNativeAd(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setLocalExtraParams(ADSuyiExtraParams extraParams) {
        this.extraParams = extraParams;
    }

    public void setListener(ADSuyiNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String posId, int count) {
        final ADSuyiNativeAdListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() ->
                target.onAdFailed(new ADSuyiError(ADSuyiError.NO_FILL, "no ad for " + posId)));
    }
}
