// Stand-in for the unserved ADSuyi ad SDK: no ad ever fills.
package cn.admobiletop.adsuyi.ad.data;

import android.view.View;
import android.view.ViewGroup;

/** A feed ad the app renders itself (title, description, image or media view). */
public interface ADSuyiNativeFeedAdInfo extends ADSuyiNativeAdInfo {
    boolean hasMediaView();

    View getMediaView(ViewGroup container);

    String getImageUrl();

    String getTitle();

    String getDesc();

    int getPlatformIcon();

    void registerCloseView(View closeView);

    void registerViewForInteraction(ViewGroup container, View... clickViews);
}
