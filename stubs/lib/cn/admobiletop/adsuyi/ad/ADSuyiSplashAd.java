// Stand-in for the unserved ADSuyi ad SDK: no ad ever fills.
package cn.admobiletop.adsuyi.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import cn.admobiletop.adsuyi.ad.error.ADSuyiError;
import cn.admobiletop.adsuyi.ad.listener.ADSuyiSplashAdListener;

/** A full-screen launch ad shown in container; every load ends in onAdFailed with a no-fill error on the main thread. */
public class ADSuyiSplashAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final ViewGroup container;
    private ADSuyiSplashAdListener listener;
    private boolean released;

    public ADSuyiSplashAd(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    public void setListener(ADSuyiSplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String posId) {
        main.post(() -> {
            if (!released && listener != null) {
                listener.onAdFailed(new ADSuyiError(ADSuyiError.NO_FILL, "no ad for " + posId));
            }
        });
    }

    /** Drops the listener; a load still pending reports nothing. */
    public void release() {
        released = true;
        listener = null;
    }
}
