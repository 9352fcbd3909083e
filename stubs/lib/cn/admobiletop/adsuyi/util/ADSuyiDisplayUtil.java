// Stand-in for the unserved ADSuyi ad SDK: no ad ever fills.
package cn.admobiletop.adsuyi.util;

import android.content.res.Resources;

public class ADSuyiDisplayUtil {
    private ADSuyiDisplayUtil() {
    }

    /** dp to pixels at the system display density, rounded. */
    public static int dp2px(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
