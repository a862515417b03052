// Stand-in for the Alipay SDK's PayTask (a billing service, not rebuilt here): no Alipay app or
// server can be reached, so every order answers unpaid (resultStatus "4000", payment failed).
// Only a test's own call of answerNext sets the answer of the next payment otherwise.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String sNextStatus;

    public PayTask(Activity activity) {
    }

    /** For tests: the resultStatus that the next payment answers (once). */
    public static synchronized void answerNext(String resultStatus) {
        sNextStatus = resultStatus;
    }

    private static synchronized String takeStatus() {
        String status = sNextStatus == null ? "4000" : sNextStatus;
        sNextStatus = null;
        return status;
    }

    /**
     * Alipay's payV2 performs the payment; this one only logs and answers.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Log.d("PayTask", "payV2: " + orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", takeStatus());
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
