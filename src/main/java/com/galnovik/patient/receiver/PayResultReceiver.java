package com.galnovik.patient.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galnovik.patient.patientlibrary.httpengine.HttpConstant;

/**
 * Receives the pay-result broadcast (HttpConstant.pay_result_receiver_action) and hands on the
 * pay type it carries ("alipay" / "wxpay").
 */
public abstract class PayResultReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        payResult(intent.getStringExtra(HttpConstant.pay_result_receiver_info));
    }

    public abstract void payResult(String result);
}
