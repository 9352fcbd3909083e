// Stand-in for the unserved ADSuyi ad SDK: no ad ever fills.
package cn.admobiletop.adsuyi.util;

import android.view.View;
import android.view.ViewGroup;

public class ADSuyiViewUtil {
    private ADSuyiViewUtil() {
    }

    /** Moves the ad view into the container (taking it out of any former parent). */
    public static void addAdViewToAdContainer(ViewGroup container, View adView) {
        addAdViewToAdContainer(container, adView, null);
    }

    public static void addAdViewToAdContainer(ViewGroup container, View adView, ViewGroup.LayoutParams params) {
        if (container == null || adView == null || adView.getParent() == container) {
            return;
        }
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        if (params == null) {
            container.addView(adView);
        } else {
            container.addView(adView, params);
        }
    }
}
