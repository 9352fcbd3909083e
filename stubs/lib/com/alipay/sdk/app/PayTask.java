// Stand-in for the unserved Alipay SDK: no payment is ever made; every pay call answers "cancelled by the user".
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Alipay's status code for a payment the user did not complete. */
    public static final String RESULT_CANCELED = "6001";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Runs the (absent) Alipay flow for orderInfo; the answer has resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", RESULT_CANCELED);
        result.put("result", "");
        result.put("memo", "Alipay is not available");
        return result;
    }
}
