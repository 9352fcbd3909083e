// Stand-in for the unserved ADSuyi ad SDK: no ad ever fills.
package cn.admobiletop.adsuyi.util;

import android.content.Context;
import android.content.ContextWrapper;

public class SuyiPackageStrategy {
    private SuyiPackageStrategy() {
    }

    /**
     * The app's package name. Read from the base context (or the application info), never from
     * context.getPackageName(), because an Application may route its own getPackageName() here.
     */
    public static String getSuyiPackageName(Context context) {
        if (context instanceof ContextWrapper && ((ContextWrapper) context).getBaseContext() != null) {
            return ((ContextWrapper) context).getBaseContext().getPackageName();
        }
        return context.getApplicationInfo().packageName;
    }
}
