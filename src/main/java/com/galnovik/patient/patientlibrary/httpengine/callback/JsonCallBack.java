package com.galnovik.patient.patientlibrary.httpengine.callback;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.galnovik.patient.patientlibrary.LibaryApplication;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.eventbus.DoctorReplaceBean;
import com.galnovik.patient.patientlibrary.eventbus.NeedReLoginBean;
import com.galnovik.patient.patientlibrary.httpbean.ResponeBean;
import com.galnovik.patient.patientlibrary.httpengine.CallBackException;
import com.galnovik.patient.ui.activity.login.LoginFlowActivity;
import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * OkGo callback: parses the JSON body into T with Gson. Status 1 reaches onCallBackSuccess; any
 * other status, and network or parse failures, reach onCallBackError with a message.
 */
public abstract class JsonCallBack<T> extends AbsCallback<T> {

    private static final String NET_ERROR = "好像没有网络喔";
    private final Class<T> clazz;
    /**
     * Envelope (status, info, substitute doctor) of the last response; set on the OkHttp thread
     * and read on the main thread after it.
     */
    private ResponeBean envelope;

    public JsonCallBack(Class<T> clazz) {
        this.clazz = clazz;
    }

    public abstract void onCallBackSuccess(T t);

    public abstract void onCallBackError(String message);

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        envelope = null;
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            throw new CallBackException(NET_ERROR);
        }
        String json = body.string();
        Gson gson = new Gson();
        ResponeBean bean = gson.fromJson(json, ResponeBean.class);
        if (bean == null) {
            throw new CallBackException(NET_ERROR);
        }
        envelope = bean;
        if (!bean.checkSuccess()) {
            throw new CallBackException(TextUtils.isEmpty(bean.getInfo()) ? NET_ERROR : bean.getInfo());
        }
        return gson.fromJson(json, clazz);
    }

    @Override
    public void onSuccess(Response<T> response) {
        checkStatus();
        onCallBackSuccess(response.body());
    }

    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        checkStatus();
        Throwable e = response.getException();
        if (e instanceof CallBackException) {
            onCallBackError(e.getMessage());
        } else {
            Log.e("JsonCallBack", "request failed", e);
            onCallBackError(NET_ERROR);
        }
    }

    /**
     * Need-login (status 2) for a logged-in user off the login screen asks to log in again;
     * 3 and 4 announce that a substitute doctor starts or the own doctor is back.
     */
    private void checkStatus() {
        ResponeBean bean = envelope;
        if (bean == null) {
            return;
        }
        Activity top = LibaryApplication.getLibaryApplication().getTopActivity();
        if (bean.isNeedLogin() && UserUtils.isLogin() && !(top instanceof LoginFlowActivity)) {
            EventBus.getDefault().post(new NeedReLoginBean());
        }
        if (bean.getStatus() == ResponeBean.LEAVE) {
            EventBus.getDefault().post(new DoctorReplaceBean(true, bean.getRealnames() + bean.getStringOccupation()));
        } else if (bean.getStatus() == ResponeBean.RETURN) {
            EventBus.getDefault().post(new DoctorReplaceBean(false));
        }
    }
}
