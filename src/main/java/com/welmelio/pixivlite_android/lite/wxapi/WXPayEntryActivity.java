/*
 * Receives a WeChat SDK response passed in by intent and reports payment results to the user.
 * onCreate builds an IWXAPI and hands it the launching intent with an inner handler, whose onResp
 * acts only on payment responses (type 5): result codes 0, -1 and -2 each show a short toast, and
 * then the activity finishes.
 */
package com.welmelio.pixivlite_android.lite.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity {
    private class WXEventHandler implements IWXAPIEventHandler {
        @Override
        public void onResp(BaseResp baseResp) {
            // 5 is the response type of a WeChat payment
            if (baseResp.getType() == 5) {
                // Codes other than 0, -1 and -2 show no toast but still reach finish below.
                switch (baseResp.errCode) {
                    case 0:
                        Toast.makeText(WXPayEntryActivity.this.getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
                        break;
                    case -1:
                        Toast.makeText(WXPayEntryActivity.this.getApplicationContext(), "支付取消", Toast.LENGTH_SHORT).show();
                        break;
                    case -2:
                        Toast.makeText(WXPayEntryActivity.this.getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        break;
                }

                // Finishing sits inside the type check, so other response types leave the activity
                // open.
                WXPayEntryActivity.this.finish();
            }
        }

        /**
         * Incoming requests are ignored; only responses are acted on.
         */
        @Override
        public void onReq(BaseReq req) {

        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        IWXAPI wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        WXEventHandler eventHandler = new WXEventHandler();
        wxapi.handleIntent(this.getIntent(), eventHandler);
    }
}
