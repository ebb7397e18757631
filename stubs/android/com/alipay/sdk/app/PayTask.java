// Alipay stand-in (com.alipay.sdk.app.PayTask): no Alipay on this device, so every payment
// answers unpaid (resultStatus 6001). The served SDK's H5 fallback starts an activity and waits
// for it without end, which never answers here.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Runs off the UI thread; answers like an unfinished payment. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "支付未完成");
        result.put("result", "");
        return result;
    }
}
