// Stand-in for the Alipay SDK: no billing exists, so payV2 answers "cancelled" unless a test sets another status.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public static final String STATUS_SUCCESS = "9000";
    public static final String STATUS_CANCELLED = "6001";

    private static volatile String resultStatus = STATUS_CANCELLED;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Test hook: the resultStatus every later payV2 answers, e.g. "9000"; null restores "6001". */
    public static void setResultStatusForTest(String status) {
        resultStatus = status == null ? STATUS_CANCELLED : status;
    }

    /** Answers at once with the keys resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // Returns at once and shows nothing. The Alipay SDK's payV2 blocks while the user pays in
        // Alipay.
        String status = resultStatus;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        if (STATUS_SUCCESS.equals(status)) {
            result.put("memo", "");
        } else if (STATUS_CANCELLED.equals(status)) {
            result.put("memo", "用户取消");
        } else {
            result.put("memo", "支付未完成");
        }
        return result;
    }
}
