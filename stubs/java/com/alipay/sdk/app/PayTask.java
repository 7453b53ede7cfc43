/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (alipaySdk, not served by any registry).
 * No Alipay app or server is reached: payV2() answers unpaid, i.e. resultStatus "6001" (the user cancelled),
 * unless a test's own call sets another result with setResultStatus(). Keys of the answer are Alipay's:
 * resultStatus, result, memo.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static String resultStatus = "6001";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Tests only: the resultStatus the next payV2() calls answer ("9000" paid, "6001" cancelled, ...). */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "6001".equals(resultStatus) ? "用户中途取消" : "");
        return result;
    }
}
