package com.galnovik.patient.patientlibrary.ailipay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付：runs the pay task with the server-signed order off the UI thread and reports
 * 1 paid, 2 failed (or cancelled), 3 result pending, on the UI thread.
 */
public class AlipayUtil {

    private final OnAlipayResponse onAlipayResponse;

    public interface OnAlipayResponse {
        void onResponse(int paystate, String message);
    }

    public AlipayUtil(OnAlipayResponse onAlipayResponse) {
        this.onAlipayResponse = onAlipayResponse;
    }

    public void pay(final Activity activity, final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                final String status = result.get("resultStatus");
                final String memo = result.get("memo");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onAlipayResponse.onResponse(toPayState(status), memo);
                    }
                });
            }
        }).start();
    }

    /**
     * 9000 paid; 8000 (processing) and 6004 (unknown) pending; everything else failed.
     */
    private static int toPayState(String resultStatus) {
        if (TextUtils.equals(resultStatus, "9000")) {
            return 1;
        }
        if (TextUtils.equals(resultStatus, "8000") || TextUtils.equals(resultStatus, "6004")) {
            return 3;
        }
        return 2;
    }
}
