// Stand-in for the unserved WeChat open SDK: WeChat is never installed here, so no request is sent and no payment is made.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** Hands a request to WeChat; false when it could not be handed over. */
    boolean sendReq(BaseReq req);

    /** Reads a WeChat result delivered in an intent; false when the intent holds none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
