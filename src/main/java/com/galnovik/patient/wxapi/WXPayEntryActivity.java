/*
 * Receives WeChat's payment callbacks through the application's shared WeChat API object, which
 * dispatches them to onReq or onResp here. A response whose type is the pay command is posted on
 * the default EventBus as a WXPayCallbackEvent with only its error code. Responses of any other
 * type are dropped, and every response finishes the activity.
 */
package com.galnovik.patient.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.patientlibrary.eventbus.WXPayCallbackEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * Opened by WeChat with the result of a payment, posted as WXPayCallbackEvent(errCode) for the
 * pay screens.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PatientApplication.getLibaryApplication().getWXAPI().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        PatientApplication.getLibaryApplication().getWXAPI().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Matching on the command type rather than on the class lets only payment results through.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new WXPayCallbackEvent(resp.errCode));
        }
        finish();
    }
}
