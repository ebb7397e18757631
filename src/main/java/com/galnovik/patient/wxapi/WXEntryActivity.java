/*
 * Receives the intents WeChat sends back and hands each one to the application's shared WeChat API
 * object, which then calls onReq or onResp on this activity. Only sign-in responses become a
 * WxUserInfoCallBean on the default EventBus, carrying the error code and the sign-in code. Every
 * response, of any kind, finishes the activity.
 */
package com.galnovik.patient.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.patientlibrary.eventbus.WxUserInfoCallBean;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * Opened by WeChat with the result of a sign-in (or share); a sign-in result is posted as
 * WxUserInfoCallBean for the login and account screens.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PatientApplication.getLibaryApplication().getWXAPI().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest intent when the activity is reused
        // instead of recreated.
        setIntent(intent);
        PatientApplication.getLibaryApplication().getWXAPI().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            EventBus.getDefault().post(new WxUserInfoCallBean(resp.errCode, ((SendAuth.Resp) resp).code));
        }
        finish();
    }
}
