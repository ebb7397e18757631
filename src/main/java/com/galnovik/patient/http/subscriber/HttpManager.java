/*
 * Wraps the patient app's backend requests behind static methods that share one lazily created
 * Retrofit service and one way of handling replies. Each method builds a call, most passing the
 * saved uid and token and some the doctor id or a multipart form. It then enqueues the call and
 * sends the reply through checkResultData, or sends a transport error through checkFail, so the
 * caller's callback gets either the parsed bean or a readable message. checkResultData also acts
 * on session state: a need-login reply clears the in-memory login and raises a prompt leading to
 * LoginActivity, and status 3 or 4 raises a dialog whose buttons call setDoctor. These dialogs sit
 * in static fields and are built on MyApplication's top Activity, so a new one replaces any that
 * is still showing.
 */
package com.galnovik.patient.http.subscriber;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galnovik.bttenlibrary.base.bean.ResponseBase;
import com.galnovik.bttenlibrary.base.bean.ResponseBean;
import com.galnovik.bttenlibrary.http.CallBackData;
import com.galnovik.bttenlibrary.http.CallBackDatas;
import com.galnovik.bttenlibrary.http.HttpGetData;
import com.galnovik.bttenlibrary.util.SharePreferenceUtils;
import com.galnovik.bttenlibrary.util.ShowToast;
import com.galnovik.bttenlibrary.util.VerificationUtil;
import com.galnovik.patient.R;
import com.galnovik.patient.application.MyApplication;
import com.galnovik.patient.bean.AliPayBean;
import com.galnovik.patient.bean.AppointmentOrderBean;
import com.galnovik.patient.bean.ArticleBean;
import com.galnovik.patient.bean.ArticleInfoBean;
import com.galnovik.patient.bean.CaseHisBean;
import com.galnovik.patient.bean.CaseInfoBean;
import com.galnovik.patient.bean.ClinicBean;
import com.galnovik.patient.bean.DetailedBean;
import com.galnovik.patient.bean.DoctorBean;
import com.galnovik.patient.bean.DoctorInfoBean;
import com.galnovik.patient.bean.FreeTimeBean;
import com.galnovik.patient.bean.ImageBean;
import com.galnovik.patient.bean.ImageListBean;
import com.galnovik.patient.bean.LoginBean;
import com.galnovik.patient.bean.MessageBean;
import com.galnovik.patient.bean.MessageInfoBean;
import com.galnovik.patient.bean.MoneyBean;
import com.galnovik.patient.bean.MoneyMethodBean;
import com.galnovik.patient.bean.OrderBean;
import com.galnovik.patient.bean.OrderStatusBean;
import com.galnovik.patient.bean.PayListBean;
import com.galnovik.patient.bean.RechargeOrderBean;
import com.galnovik.patient.bean.RenewBean;
import com.galnovik.patient.bean.ReportInfoBean;
import com.galnovik.patient.bean.ReportRecordBean;
import com.galnovik.patient.bean.TimeBean;
import com.galnovik.patient.bean.TxtListBean;
import com.galnovik.patient.bean.UserInfo;
import com.galnovik.patient.bean.WechatPayBean;
import com.galnovik.patient.http.exception.ApiException;
import com.galnovik.patient.http.service.IService;
import com.galnovik.patient.ui.login.LoginActivity;
import com.galnovik.patient.ui.main.MainActivity;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;
import com.hyphenate.chat.EMClient;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

/**
 * Stateless apart from the singleton, its service proxy and the dialog fields; callers use the
 * static methods and never hold an instance themselves.
 */
public class HttpManager {

    /**
     * Retrofit proxy for IService, made once in the private constructor. Each request method
     * reaches it through getInstance(), so all calls share the Retrofit instance returned by
     * HttpGetData.getRetrofit() and its settings.
     */
    private IService mService;
    /**
     * Null until the first getInstance() call, which usually happens inside the first request
     * method invoked.
     */
    private static HttpManager manager;
    /**
     * Builder and dialog for the forced-login prompt. showLoginDialog clears them when a prompt is
     * still showing, and initLoginDialg then rebuilds both, so after each prompt they refer to the
     * newest one.
     */
    private static AlertDialog.Builder builder = null;
    private static AlertDialog mDialog = null;
    /**
     * Shared by the status-3 replacement prompt and the status-4 doctor prompt. Whichever is
     * raised later takes the field, and a still-showing earlier one is dismissed first, so only
     * one of the two is tracked at a time.
     */
    private static Dialog dialog = null;

    /**
     * Lazy singleton: the first call builds the instance and its IService proxy, and every later
     * call returns that same object.
     */
    public static HttpManager getInstance() {
        if (manager == null) {
            manager = new HttpManager();
        }
        return manager;
    }

    /**
     * Private, so instances come only from getInstance(); the IService proxy is created here once
     * instead of once per request.
     */
    private HttpManager() {
        mService = HttpGetData.getRetrofit().create(IService.class);
    }

    //检查网络返回的数据是否为错误
    private static <T> String checkResultData(ResponseBean<T> bean) {
        // Retrofit's body() gives null for a non-2xx HTTP reply, so such replies end here with the
        // fallback message and reach onFail, never onSuccess with null.
        if (bean == null) {
            return "好像没有网络喔";
        } else {
            // Forced logout needs all three conditions: an account is saved, the server sets
            // isNeedLogin, and the top Activity is not LoginActivity. && short-circuits, so with
            // no saved account neither isNeedLogin nor the top Activity is consulted. Class names
            // are compared, so any LoginActivity on top suppresses the prompt and avoids stacking
            // it over the login screen.
            if (SharePreferenceUtils.getAccount() != null &&
                    bean.isNeedLogin() && !MyApplication.getApplication().getTopActivity().getClass().getName().equals(LoginActivity.class.getName())) {
                // Dropping the login bean makes getUid, getToken and getDid return empty strings
                // for every later request until a new login bean is stored in MyApplication.
                MyApplication.getInstance().setmLoginBean(null);
                // The chat client session is ended together with the HTTP session, before the
                // prompt is shown.
                EMClient.getInstance().logout(true);
                showLoginDialog();
            }
            // The status checks run after the login check and apart from it, so one reply can
            // raise both the login prompt (mDialog) and a status prompt (dialog). Status 3 passes
            // the bean on so the dialog text can include getRealnames() and getStringOccupation().
            if (bean.getStatus() == 3) {
                showReplaceDialog(bean);
            } else if (bean.getStatus() == 4) {
                showDoctorDialog();
            }
            // An empty string is the only success signal callers test for. Example: checkSuccess()
            // false with info "code wrong" returns "code wrong"; checkSuccess() false with info
            // null or "" returns the fallback message; checkSuccess() true returns "" even when
            // info holds text.
            return bean.checkSuccess() ? "" : TextUtils.isEmpty(bean.getInfo()) ? "好像没有网络喔" : bean.getInfo();
        }
    }

    /**
     * Overload for plain ResponseBase results. Its body matches the generic one, so whichever
     * overload the compiler picks for a given bean, the side effects and the returned message are
     * the same.
     */
    private static String checkResultData(ResponseBase bean) {
        if (bean == null) {
            return "好像没有网络喔";
        } else {
            if (SharePreferenceUtils.getAccount() != null &&
                    bean.isNeedLogin() && !MyApplication.getApplication().getTopActivity().getClass().getName().equals(LoginActivity.class.getName())) {
                MyApplication.getInstance().setmLoginBean(null);
                EMClient.getInstance().logout(true);
                showLoginDialog();
            }
            if (bean.getStatus() == 3) {
                showReplaceDialog(bean);
            } else if (bean.getStatus() == 4) {
                showDoctorDialog();
            }
            return bean.checkSuccess() ? "" : TextUtils.isEmpty(bean.getInfo()) ? "好像没有网络喔" : bean.getInfo();
        }
    }

    /**
     * 获取用户uid
     */
    public static String getUid() {
        // Returns "" instead of null when no login bean exists, so requests made before login or
        // after a forced logout still build and send an empty uid.
        return MyApplication.getInstance().getmLoginBean() != null ? MyApplication.getInstance().getmLoginBean().getUid() : "";
    }

    /**
     * 获取用户token
     */
    public static String getToken() {
        // Same empty-string fallback as getUid, but only for a missing bean; a login bean whose
        // token field is null yields null here.
        return MyApplication.getInstance().getmLoginBean() != null ? MyApplication.getInstance().getmLoginBean().getToken() : "";
    }

    /**
     * 获取医生ID
     */
    public static String getDid() {
        // Reads the doctor id from the login bean, which the status-3 confirm and status-4 confirm
        // handlers overwrite after a successful setDoctor. getPlanList, setEvaluate,
        // setAppointment and setRenewOrder send this value.
        return MyApplication.getInstance().getmLoginBean() != null ? MyApplication.getInstance().getmLoginBean().getDoctor_id() : "";
    }

    //检查网络失败的异常
    private static String checkFail(Throwable t) {
        // The instanceof chain stops at the first match, so order matters. An exception type not
        // listed, such as a ConnectException from an unreachable host, falls through to the
        // generic request-failed message.
        if (t instanceof SocketTimeoutException) {
            return "o(╯□╰)o您的网络状况不佳，请稍后再试...";
        } else if (t instanceof IllegalStateException ||
                t instanceof HttpException ||
                t instanceof JsonSyntaxException ||
                t instanceof MalformedJsonException) {
            // Parsing and protocol problems share one data-error message; for example, a
            // JsonSyntaxException raised by the Gson converter when a field has the wrong JSON
            // type lands here.
            return "(⊙o⊙)…数据出现异常啦...";
        } else if (t instanceof ApiException) {
            // ApiException carries its own text, which is passed to the caller unchanged instead
            // of being replaced by a fixed message.
            ApiException apiException = (ApiException) t;
            return apiException.getErrorMsg();
        } else {
            return "网络请求失败";
        }
    }

    /**
     * 获取用户信息
     *
     * @param mCallBack 返回用户信息
     */
    public static void getUserInfo(final CallBackDatas<UserInfo> mCallBack) {
        // Sends only uid and token. UserInfo is itself the response bean, so the CallBackDatas
        // caller receives it directly instead of a ResponseBean wrapper.
        Call<UserInfo> respCall = getInstance().mService.getUserInfo(getUid(), getToken());
        // enqueue returns at once and the request runs in the background; the outcome reaches
        // mCallBack later through onResponse or onFailure, so callers must not expect data when
        // this method returns.
        respCall.enqueue(new Callback<UserInfo>() {
            @Override
            public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                // body() is null for non-2xx replies; checkResultData turns that null into the
                // fallback message instead of passing it on.
                UserInfo result = response.body();
                String msgError = checkResultData(result);
                // Because a null body always produces a non-empty message, onSuccess is never
                // handed a null result; each reply leads to exactly one of onSuccess or onFail.
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }

            }

            @Override
            public void onFailure(Call<UserInfo> call, Throwable t) {
                // Transport and parsing errors never reach checkResultData, so they cannot raise
                // the forced-login or doctor dialogs; only a parsed reply can.
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }

    /**
     * 上传X X图片
     *
     * @param id
     * @param img
     * @param file
     * @param mCallBack 返回信息
     */
    public static void uploadXXPic(String id, String img, ArrayList<File> file, final CallBackDatas<ImageBean> mCallBack) {
        // Unlike the plain requests, uid and token travel as form fields inside the multipart
        // body, next to the fixed ostype, version and type values and the caller's id. img goes to
        // the service as a separate argument.
        MultipartBody.Builder build = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", getUid()).addFormDataPart("token", getToken()).addFormDataPart("ostype", "1")
                .addFormDataPart("version", "1").addFormDataPart("type", "2").addFormDataPart("id", id);
        // A null list sends only the text fields; an empty list does the same, because the loop
        // body never runs.
        if (file != null) {
            for (int i = 0; i < file.size(); i++) {
                // Parts are numbered by list position: a list of three files gives image0, image1
                // and image2. Each part is sent with the image/png media type and uses the file's
                // own name as its filename.
                build.addFormDataPart("image" + i, file.get(i).getName(), RequestBody.create(MediaType.parse("image/png"), file.get(i)));
            }
        }
        RequestBody requestBody = build.build();
        // The result is an ImageBean handed straight to onSuccess, while uploadPic, which builds
        // the same form, returns a list wrapped in ResponseBean.
        Call<ImageBean> respCall = getInstance().mService.uploadXXPic(img, requestBody);
        respCall.enqueue(new Callback<ImageBean>() {
            @Override
            public void onResponse(Call<ImageBean> call, Response<ImageBean> response) {
                ImageBean result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<ImageBean> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }


    /**
     * 登录
     *
     * @param password
     * @param phone
     * @param mCallBack 返回个人登陆信息
     */
    public static void Login(String phone, String password, final CallBackDatas<LoginBean> mCallBack) {
        // The only request here that sends no uid or token. getUid, getToken and getDid read their
        // values from the LoginBean held by MyApplication, not from this call's result.
        Call<LoginBean> respCall = getInstance().mService.login(phone, password);
        respCall.enqueue(new Callback<LoginBean>() {
            @Override
            public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                LoginBean result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<LoginBean> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }

    public static void setAliPay(String id, String money, String type, final CallBackDatas<AliPayBean> mCallBack) {
        // id, money and type are forwarded exactly as given; no local check of the amount is made,
        // and a successful AliPayBean goes to onSuccess unchanged.
        Call<AliPayBean> respCall = getInstance().mService.setAliPay(getUid(), getToken(), id, money, type);
        respCall.enqueue(new Callback<AliPayBean>() {
            @Override
            public void onResponse(Call<AliPayBean> call, Response<AliPayBean> response) {
                AliPayBean result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<AliPayBean> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }


    /**
     * 一般图片上传
     *
     * @param file
     * @param mCallBack 返回信息
     */
    public static void uploadImage(String img, File file, final CallBackDatas<ImageListBean> mCallBack) {
        // 把上传的图片转化为二进制流
        MultipartBody.Builder build = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", getUid()).addFormDataPart("token", getToken()).addFormDataPart("ostype", "1")
                .addFormDataPart("version", "1").addFormDataPart("type", "2");
        // A single file becomes one part named "image" with no index, unlike the numbered parts of
        // the list uploads; a null file leaves only the text fields.
        if (file != null) {
            build.addFormDataPart("image", file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
        }

        RequestBody requestBody = build.build();
        // The form has the same fixed ostype, version and type values as uploadXXPic but no id
        // field.
        Call<ImageListBean> respCall = getInstance().mService.uploadImage(img, requestBody);
        respCall.enqueue(new Callback<ImageListBean>() {
            @Override
            public void onResponse(Call<ImageListBean> call, Response<ImageListBean> response) {
                ImageListBean result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<ImageListBean> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }

    /**
     * 上传图片
     *
     * @param id
     * @param img
     * @param file
     * @param mCallBack 返回图片信息
     */
    public static void uploadPic(String id, String img, ArrayList<File> file, final CallBackData<ArrayList<ImageBean>> mCallBack) {
        // Builds the same form as uploadXXPic, including the id field and the numbered image
        // parts; only the endpoint and the result shape differ.
        MultipartBody.Builder build = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", getUid()).addFormDataPart("token", getToken()).addFormDataPart("ostype", "1")
                .addFormDataPart("version", "1").addFormDataPart("type", "2").addFormDataPart("id", id);

        if (file != null) {
            for (int i = 0; i < file.size(); i++) {
                build.addFormDataPart("image" + i, file.get(i).getName(), RequestBody.create(MediaType.parse("image/png"), file.get(i)));
            }
        }
        RequestBody requestBody = build.build();
        // A generic ResponseBean result means CallBackData receives the wrapper, and callers read
        // the image list from it rather than getting the list itself.
        Call<ResponseBean<ArrayList<ImageBean>>> respCall = getInstance().mService.uploadPic(img, requestBody);
        respCall.enqueue(new Callback<ResponseBean<ArrayList<ImageBean>>>() {
            @Override
            public void onResponse(Call<ResponseBean<ArrayList<ImageBean>>> call, Response<ResponseBean<ArrayList<ImageBean>>> response) {
                ResponseBean<ArrayList<ImageBean>> result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<ResponseBean<ArrayList<ImageBean>>> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }

    /**
     * 上传X X图片
     *
     * @param imei
     * @param img
     * @param file
     * @param mCallBack 返回信息
     */
    public static void uploadFile(String imei, String img, ArrayList<File> file, final CallBackData<ArrayList<ImageBean>> mCallBack) {
        // The form replaces the type and id fields used by the other uploads with an imei field;
        // file parts follow the same image0, image1 numbering and null-list handling.
        MultipartBody.Builder build = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", getUid()).addFormDataPart("token", getToken()).addFormDataPart("ostype", "1")
                .addFormDataPart("version", "1").addFormDataPart("imei", imei);

        if (file != null) {
            for (int i = 0; i < file.size(); i++) {
                build.addFormDataPart("image" + i, file.get(i).getName(), RequestBody.create(MediaType.parse("image/png"), file.get(i)));
            }
        }
        RequestBody requestBody = build.build();
        Call<ResponseBean<ArrayList<ImageBean>>> respCall = getInstance().mService.uploadFile(img, requestBody);
        respCall.enqueue(new Callback<ResponseBean<ArrayList<ImageBean>>>() {
            @Override
            public void onResponse(Call<ResponseBean<ArrayList<ImageBean>>> call, Response<ResponseBean<ArrayList<ImageBean>>> response) {
                ResponseBean<ArrayList<ImageBean>> result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<ResponseBean<ArrayList<ImageBean>>> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }

    /**
     * 获取Doctor个人信息
     *
     * @param mCallBack doctor信息
     */
    public static void getDoctorInfo(final CallBackData<DoctorBean> mCallBack) {
        // Sends only the session pair; the DoctorBean arrives inside a ResponseBean, and the
        // success path hands that whole wrapper to CallBackData.
        Call<ResponseBean<DoctorBean>> respCall = getInstance().mService.getDoctorInfo(getUid(), getToken());
        respCall.enqueue(new Callback<ResponseBean<DoctorBean>>() {
            @Override
            public void onResponse(Call<ResponseBean<DoctorBean>> call, Response<ResponseBean<DoctorBean>> response) {
                ResponseBean<DoctorBean> result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }

            }

            @Override
            public void onFailure(Call<ResponseBean<DoctorBean>> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }

    /**
     * 获取金额
     */
    public static void getMoney(final CallBackDatas<MoneyBean> mCallBack) {
        // MoneyBean is the response bean itself, so CallBackDatas receives it directly after
        // checkResultData finds no error.
        Call<MoneyBean> respCall = getInstance().mService.getMoney(getUid(), getToken());
        respCall.enqueue(new Callback<MoneyBean>() {
            @Override
            public void onResponse(Call<MoneyBean> call, Response<MoneyBean> response) {
                MoneyBean result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }

            }

            @Override
            public void onFailure(Call<MoneyBean> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }

    /**
     * 获取用户已完成列表
     *
     * @param page
     * @param mCallBack 返回已完成
     */
    public static void getCaseHis(int page, final CallBackData<ArrayList<CaseHisBean>> mCallBack) {
        // page is passed through unchanged, with no range check here, so the page numbering is
        // whatever the server accepts.
        Call<ResponseBean<ArrayList<CaseHisBean>>> respCall = getInstance().mService.getCaseHis(getUid(), getToken(), page);
        respCall.enqueue(new Callback<ResponseBean<ArrayList<CaseHisBean>>>() {
            @Override
            public void onResponse(Call<ResponseBean<ArrayList<CaseHisBean>>> call, Response<ResponseBean<ArrayList<CaseHisBean>>> response) {
                ResponseBean<ArrayList<CaseHisBean>> result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<ResponseBean<ArrayList<CaseHisBean>>> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }


    /**
     * 获取计划列表
     *
     * @param mCallBack 返回计划
     */
    public static void getPlanList(final CallBackData<ClinicBean> mCallBack) {
        // Adds getDid() as a third argument; with no login bean the doctor id sent is an empty
        // string.
        Call<ResponseBean<ClinicBean>> respCall = getInstance().mService.getPlanList(getUid(), getToken(), getDid());
        respCall.enqueue(new Callback<ResponseBean<ClinicBean>>() {
            @Override
            public void onResponse(Call<ResponseBean<ClinicBean>> call, Response<ResponseBean<ClinicBean>> response) {
                ResponseBean<ClinicBean> result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<ResponseBean<ClinicBean>> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }

    /**
     * 忘记密码
     *
     * @param mobile
     * @param code
     * @param confirmPsw
     * @param passWord
     * @param mCallBack  忘记密码返回数据
     */
    public static void setForgetPass(String mobile, String code, String passWord, String confirmPsw,
                                     final CallBackDatas<ResponseBase> mCallBack) {
        // Sends getUid and getToken too; when nobody is logged in both are empty strings. The new
        // password and its confirmation are forwarded without a local equality check.
        Call<ResponseBase> respCall = getInstance().mService.setForgetPass(getUid(), getToken(), mobile, code, passWord,
                confirmPsw);
        respCall.enqueue(new Callback<ResponseBase>() {
            @Override
            public void onResponse(Call<ResponseBase> call, Response<ResponseBase> response) {
                ResponseBase result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<ResponseBase> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }

    public static void updatePassword(String oldPassWord, String newPassWord, String conNewPassWord,
                                      final CallBackDatas<ResponseBase> mCallBack) {
        // All three password values go to the server as entered; this method does not compare the
        // new password with its confirmation.
        Call<ResponseBase> respCall = getInstance().mService.updatePassword(getUid(), getToken(), oldPassWord,
                newPassWord, conNewPassWord);
        respCall.enqueue(new Callback<ResponseBase>() {
            @Override
            public void onResponse(Call<ResponseBase> call, Response<ResponseBase> response) {
                ResponseBase result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<ResponseBase> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }

    /**
     * 获取验证码
     *
     * @param mobile
     * @param type
     * @param mCallBack
     */
    public static void sendCms(String mobile, String type, final CallBackDatas<ResponseBase> mCallBack) {
        // type is passed as a plain string and not interpreted here; success means only that
        // checkResultData found checkSuccess() true.
        Call<ResponseBase> respCall = getInstance().mService.sendCms(getUid(), getToken(), mobile, type);
        respCall.enqueue(new Callback<ResponseBase>() {
            @Override
            public void onResponse(Call<ResponseBase> call, Response<ResponseBase> response) {
                ResponseBase result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<ResponseBase> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }

    /**
     * 取消预约
     *
     * @param id
     * @param mCallBack
     */
    public static void setCancel(String id, final CallBackDatas<ResponseBase> mCallBack) {
        // Cancels by the id the caller supplies; the ResponseBase reply is used only for the
        // success check and is then handed to onSuccess.
        Call<ResponseBase> respCall = getInstance().mService.setCancel(getUid(), getToken(), id);
        respCall.enqueue(new Callback<ResponseBase>() {
            @Override
            public void onResponse(Call<ResponseBase> call, Response<ResponseBase> response) {
                ResponseBase result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }

            }

            @Override
            public void onFailure(Call<ResponseBase> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }

    public static void setHangup(String appointment_id, final CallBackDatas<ResponseBase> mCallBack) {
        // appointment_id is sent as given; the reply goes through the same session and status
        // checks as every other parsed reply, so a hang-up request can also raise the login or
        // doctor dialogs.
        Call<ResponseBase> respCall = getInstance().mService.setHangup(getUid(), getToken(), appointment_id);
        respCall.enqueue(new Callback<ResponseBase>() {
            @Override
            public void onResponse(Call<ResponseBase> call, Response<ResponseBase> response) {
                ResponseBase result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<ResponseBase> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }

    public static void setOrderdel(String appointment_id, final CallBackDatas<ResponseBase> mCallBack) {
        // Same shape as setHangup, sending appointment_id to a different endpoint; the caller
        // learns success only through onSuccess.
        Call<ResponseBase> respCall = getInstance().mService.setOrderdel(getUid(), getToken(), appointment_id);
        respCall.enqueue(new Callback<ResponseBase>() {
            @Override
            public void onResponse(Call<ResponseBase> call, Response<ResponseBase> response) {
                ResponseBase result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<ResponseBase> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }

    /**
     * 评价
     */
    public static void setEvaluate(String score, String evaluate, String medical_id, final CallBackDatas<ResponseBase> mCallBack) {
        // The service is called with getDid(), evaluate, score, medical_id, so evaluate is sent
        // before score even though this method takes score first; keep that mapping in mind when
        // changing either signature.
        Call<ResponseBase> respCall = getInstance().mService.setEvaluate(getUid(), getToken(), getDid(), evaluate, score,
                medical_id);
        respCall.enqueue(new Callback<ResponseBase>() {
            @Override
            public void onResponse(Call<ResponseBase> call, Response<ResponseBase> response) {
                ResponseBase result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<ResponseBase> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }

    public static void setSuggestion(String mobile, String content, final CallBackDatas<ResponseBase> mCallBack) {
        // mobile and content are forwarded unchanged, together with the session pair from the
        // login bean.
        Call<ResponseBase> respCall = getInstance().mService.setSuggestion(getUid(), getToken(), mobile, content);
        respCall.enqueue(new Callback<ResponseBase>() {
            @Override
            public void onResponse(Call<ResponseBase> call, Response<ResponseBase> response) {
                ResponseBase result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<ResponseBase> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }

    public static void setUser(String img, String realname, String age, String sex, String occupation, String residence,
                               String culture, String allergy, String history, String treat,
                               final CallBackDatas<ResponseBase> mCallBack) {
        // The final service argument is null here; setMehodid calls the same endpoint with that
        // last slot filled and every profile field null.
        Call<ResponseBase> respCall = getInstance().mService.setUser(getUid(), getToken(), img, realname, age, sex,
                occupation, residence, culture, allergy, history, treat, null);
        respCall.enqueue(new Callback<ResponseBase>() {
            @Override
            public void onResponse(Call<ResponseBase> call, Response<ResponseBase> response) {
                ResponseBase result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<ResponseBase> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }

    public static void setMehodid(String m_id, final CallBackDatas<ResponseBase> mCallBack) {
        // Reuses the setUser endpoint: all ten profile arguments are null and only the final slot
        // carries m_id.
        Call<ResponseBase> respCall = getInstance().mService.setUser(getUid(), getToken(), null, null, null, null,
                null, null, null, null, null, null, m_id);
        respCall.enqueue(new Callback<ResponseBase>() {
            @Override
            public void onResponse(Call<ResponseBase> call, Response<ResponseBase> response) {
                ResponseBase result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<ResponseBase> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }


    /**
     * 保存聊天信息
     *
     * @param id
     * @param type
     * @param content
     */
    public static void setChatMessage(String id, String type, String content, final CallBackDatas<ResponseBase> mCallBack) {
        // id, type and content are forwarded as given; nothing is stored locally, so the server
        // reply is the only confirmation the message was saved.
        Call<ResponseBase> respCall = getInstance().mService.setChatMessage(getUid(), getToken(), id, type, content);
        respCall.enqueue(new Callback<ResponseBase>() {
            @Override
            public void onResponse(Call<ResponseBase> call, Response<ResponseBase> response) {
                ResponseBase result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<ResponseBase> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }

    /**
     * 设置病历
     *
     * @param type
     * @param diagnosis
     * @param course
     * @param checklist
     * @param discharge
     * @param mCallBack
     */
    public static void setMedicalRecord(String type, String diagnosis, String course, String checklist, String discharge,
                                        final CallBackDatas<ResponseBase> mCallBack) {
        // type and the four record fields go to the server as entered, after uid and token.
        Call<ResponseBase> respCall = getInstance().mService.setMedicalRecord(getUid(), getToken(), type, diagnosis, course,
                checklist, discharge);
        respCall.enqueue(new Callback<ResponseBase>() {
            @Override
            public void onResponse(Call<ResponseBase> call, Response<ResponseBase> response) {
                ResponseBase result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<ResponseBase> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }


    /**
     * 修改疾病记录
     * @param id
     * @param diagnosis
     * @param course
     * @param checklist
     * @param discharge
     * @param mCallBack
     */
    public static void updateMedicalRecord(String id, String diagnosis, String course,
                                           String checklist, String discharge,
                                           final CallBackDatas<ResponseBase> mCallBack) {
        // Takes the same record fields as setMedicalRecord, except that id replaces type to point
        // at an existing record.
        Call<ResponseBase> respCall = getInstance().mService.updateMedicalRecord(getUid(), getToken(), id, diagnosis, course,
                checklist, discharge);
        respCall.enqueue(new Callback<ResponseBase>() {
            @Override
            public void onResponse(Call<ResponseBase> call, Response<ResponseBase> response) {
                ResponseBase result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<ResponseBase> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }


    public static void setVideoReceive(String appointment_id, final CallBackDatas<ResponseBase> mCallBack) {
        // Only appointment_id is added to the session pair; the reply is handled like every other
        // ResponseBase call.
        Call<ResponseBase> respCall = getInstance().mService.setVideoReceive(getUid(), getToken(), appointment_id);
        respCall.enqueue(new Callback<ResponseBase>() {
            @Override
            public void onResponse(Call<ResponseBase> call, Response<ResponseBase> response) {
                ResponseBase result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<ResponseBase> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }

    /**
     * 设置预约
     *
     * @param mCallBack
     */
    public static void setAppointment(String free_time_id, String application_time, String start_time, String end_time,
                                      String appointment_type, final CallBackDatas<AppointmentOrderBean> mCallBack) {
        // The doctor comes from getDid(), not from the caller, so the appointment targets whatever
        // doctor id the login bean holds at call time, including one just switched by the status
        // dialogs.
        Call<AppointmentOrderBean> respCall = getInstance().mService.setAppointment(getUid(), getToken(), getDid(), free_time_id, application_time,
                start_time, end_time, appointment_type);
        respCall.enqueue(new Callback<AppointmentOrderBean>() {
            @Override
            public void onResponse(Call<AppointmentOrderBean> call, Response<AppointmentOrderBean> response) {
                AppointmentOrderBean result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<AppointmentOrderBean> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }

    /**
     * 续约
     *
     * @param mid       疾病id
     * @param mCallBack
     */
    public static void setRenewOrder(String mid, final CallBackDatas<ResponseBase> mCallBack) {
        // Sends getDid() together with mid, so the renewal is tied to the doctor id currently
        // stored in the login bean.
        Call<ResponseBase> respCall = getInstance().mService.setRenewOrder(getUid(), getToken(), getDid(), mid);
        respCall.enqueue(new Callback<ResponseBase>() {
            @Override
            public void onResponse(Call<ResponseBase> call, Response<ResponseBase> response) {
                ResponseBase result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<ResponseBase> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }


    /**
     * 删除图片
     *
     * @param mCallBack
     */
    public static void delImage(String id, String img, final CallBackDatas<ResponseBase> mCallBack) {
        // id and img are both forwarded; neither is checked for null or empty before the request
        // is sent.
        Call<ResponseBase> respCall = getInstance().mService.delImage(getUid(), getToken(), id, img);
        respCall.enqueue(new Callback<ResponseBase>() {
            @Override
            public void onResponse(Call<ResponseBase> call, Response<ResponseBase> response) {
                ResponseBase result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<ResponseBase> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }

    /**
     * 钱包支付
     *
     * @param order_id
     * @param mCallBack
     */
    public static void setWalletpay(String order_id, String money, String pay_type, final CallBackDatas<ResponseBase> mCallBack) {
        // order_id, money and pay_type are passed through; the amount is a string and is not
        // parsed or validated here.
        Call<ResponseBase> respCall = getInstance().mService.setWalletpay(getUid(), getToken(), order_id, money, pay_type);
        respCall.enqueue(new Callback<ResponseBase>() {
            @Override
            public void onResponse(Call<ResponseBase> call, Response<ResponseBase> response) {
                ResponseBase result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<ResponseBase> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }

    /**
     * 获取报告详情
     *
     * @param id
     * @param mCallBack
     */
    public static void getReportInfo(String id, final CallBackDatas<ReportInfoBean> mCallBack) {
        // The ReportInfoBean is the response itself and goes to CallBackDatas unchanged once
        // checkResultData returns "".
        Call<ReportInfoBean> respCall = getInstance().mService.getReportInfo(getUid(), getToken(), id);
        respCall.enqueue(new Callback<ReportInfoBean>() {
            @Override
            public void onResponse(Call<ReportInfoBean> call, Response<ReportInfoBean> response) {
                ReportInfoBean result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<ReportInfoBean> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }

    /**
     * 消息详情
     *
     * @param id
     * @param mCallBack
     */
    public static void detailMessage(String id, final CallBackDatas<MessageInfoBean> mCallBack) {
        // Fetches a single message by id; a need-login reply still raises the forced-login prompt
        // before onFail is called.
        Call<MessageInfoBean> respCall = getInstance().mService.detailMessage(getUid(), getToken(), id);
        respCall.enqueue(new Callback<MessageInfoBean>() {
            @Override
            public void onResponse(Call<MessageInfoBean> call, Response<MessageInfoBean> response) {
                MessageInfoBean result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<MessageInfoBean> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }

    /**
     * 微信支付
     *
     * @param order_id
     * @param mCallBack
     */
    public static void setWechatPay(String order_id, String money, final CallBackDatas<WechatPayBean> mCallBack) {
        // The last service argument is the fixed string "2" and is not taken from the caller; the
        // reply comes back as a WechatPayBean.
        Call<WechatPayBean> respCall = getInstance().mService.setWechatPay(getUid(), getToken(), order_id, money, "2");
        respCall.enqueue(new Callback<WechatPayBean>() {
            @Override
            public void onResponse(Call<WechatPayBean> call, Response<WechatPayBean> response) {
                WechatPayBean result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<WechatPayBean> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }

    public  static void getReportRecord(String id, final CallBackDatas<ReportRecordBean> mCallBack){
        // Follows the same pattern as getReportInfo, but targets a different endpoint and result
        // bean.
        Call<ReportRecordBean> respCall = getInstance().mService.getReportRecord(getUid(), getToken(), id);
        respCall.enqueue(new Callback<ReportRecordBean>() {
            @Override
            public void onResponse(Call<ReportRecordBean> call, Response<ReportRecordBean> response) {
                ReportRecordBean result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<ReportRecordBean> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }


    /**
     * 获得病例详情
     *
     * @param id
     * @param mCallBack 返回病例详情
     */
    public static void getMedicalRecordInfo(String id, final CallBackData<CaseInfoBean> mCallBack) {
        // Result is wrapped in ResponseBean, so the CallBackData caller reads the CaseInfoBean via
        // the wrapper's data.
        Call<ResponseBean<CaseInfoBean>> respCall = getInstance().mService.getMedicalRecordInfo(getUid(), getToken(), id);
        respCall.enqueue(new Callback<ResponseBean<CaseInfoBean>>() {
            @Override
            public void onResponse(Call<ResponseBean<CaseInfoBean>> call, Response<ResponseBean<CaseInfoBean>> response) {
                ResponseBean<CaseInfoBean> result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<ResponseBean<CaseInfoBean>> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }

    /**
     * 获得文章详情
     *
     * @param id        文章id
     * @param mCallBack 返回文章详情
     */
    public static void getArticleInfo(String id, final CallBackDatas<ArticleInfoBean> mCallBack) {
        // id is passed as given; the ArticleInfoBean reply is handed over whole.
        Call<ArticleInfoBean> respCall = getInstance().mService.getArticleInfo(getUid(), getToken(), id);
        respCall.enqueue(new Callback<ArticleInfoBean>() {
            @Override
            public void onResponse(Call<ArticleInfoBean> call, Response<ArticleInfoBean> response) {
                ArticleInfoBean result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<ArticleInfoBean> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }

    /**
     * 收支明细
     *
     * @param page
     * @param mCallBack 返回收支明细
     */
    public static void getDetailed(int page, final CallBackData<ArrayList<DetailedBean>> mCallBack) {
        // page is forwarded unchanged; the list arrives inside ResponseBean and may be empty on a
        // successful reply.
        Call<ResponseBean<ArrayList<DetailedBean>>> respCall = getInstance().mService.getDetailed(getUid(), getToken(), page);
        respCall.enqueue(new Callback<ResponseBean<ArrayList<DetailedBean>>>() {
            @Override
            public void onResponse(Call<ResponseBean<ArrayList<DetailedBean>>> call, Response<ResponseBean<ArrayList<DetailedBean>>> response) {
                ResponseBean<ArrayList<DetailedBean>> result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<ResponseBean<ArrayList<DetailedBean>>> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }

    /**
     * 用户订单列表
     *
     * @param page
     * @param mCallBack 返回订单列表
     */
    public static void getOrderList(int page, final CallBackData<ArrayList<OrderBean>> mCallBack) {
        // Same paging contract as getDetailed: page goes through unchecked and the wrapped list
        // goes to CallBackData.
        Call<ResponseBean<ArrayList<OrderBean>>> respCall = getInstance().mService.getOrderList(getUid(), getToken(), page);
        respCall.enqueue(new Callback<ResponseBean<ArrayList<OrderBean>>>() {
            @Override
            public void onResponse(Call<ResponseBean<ArrayList<OrderBean>>> call, Response<ResponseBean<ArrayList<OrderBean>>> response) {
                ResponseBean<ArrayList<OrderBean>> result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<ResponseBean<ArrayList<OrderBean>>> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }

    /**
     * 文本消息列表
     *
     * @param id
     * @param type
     * @param mCallBack 返回文本消息列表
     */
    public static void getTxtList(String id, String type, final CallBackData<ArrayList<TxtListBean>> mCallBack) {
        // id and type are forwarded as strings; the wrapper carries a list of TxtListBean.
        Call<ResponseBean<ArrayList<TxtListBean>>> respCall = getInstance().mService.getTxtList(getUid(), getToken(), id, type);
        respCall.enqueue(new Callback<ResponseBean<ArrayList<TxtListBean>>>() {
            @Override
            public void onResponse(Call<ResponseBean<ArrayList<TxtListBean>>> call, Response<ResponseBean<ArrayList<TxtListBean>>> response) {
                ResponseBean<ArrayList<TxtListBean>> result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<ResponseBean<ArrayList<TxtListBean>>> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }

    /**
     * 图片消息列表
     *
     * @param id
     * @param type
     * @param mCallBack 返回图片消息列表
     */
    public static void getImgList(String id, String type, final CallBackData<ArrayList<TxtListBean>> mCallBack) {
        // Uses a different endpoint from getTxtList but returns the same TxtListBean list type, so
        // callers share one parsing path for both.
        Call<ResponseBean<ArrayList<TxtListBean>>> respCall = getInstance().mService.getImgList(getUid(), getToken(), id, type);
        respCall.enqueue(new Callback<ResponseBean<ArrayList<TxtListBean>>>() {
            @Override
            public void onResponse(Call<ResponseBean<ArrayList<TxtListBean>>> call, Response<ResponseBean<ArrayList<TxtListBean>>> response) {
                ResponseBean<ArrayList<TxtListBean>> result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }

            }

            @Override
            public void onFailure(Call<ResponseBean<ArrayList<TxtListBean>>> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }

    /**
     * 获取消息列表
     *
     * @param page
     * @param mCallBack 返回消息列表
     */
    public static void getMessageList(int page, final CallBackData<ArrayList<MessageBean>> mCallBack) {
        // page is forwarded unchanged; each MessageBean list arrives inside ResponseBean.
        Call<ResponseBean<ArrayList<MessageBean>>> respCall = getInstance().mService.getMessageList(getUid(), getToken(), page);
        respCall.enqueue(new Callback<ResponseBean<ArrayList<MessageBean>>>() {
            @Override
            public void onResponse(Call<ResponseBean<ArrayList<MessageBean>>> call, Response<ResponseBean<ArrayList<MessageBean>>> response) {
                ResponseBean<ArrayList<MessageBean>> result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }

            }

            @Override
            public void onFailure(Call<ResponseBean<ArrayList<MessageBean>>> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }

    /**
     * 删除消息
     *
     * @param id
     * @param mCallBack
     */
    public static void delMessage(String id, final CallBackDatas<ResponseBase> mCallBack) {
        // Deletes by id and reports through CallBackDatas with the raw ResponseBase.
        Call<ResponseBase> respCall = getInstance().mService.delMessage(getUid(), getToken(), id);
        respCall.enqueue(new Callback<ResponseBase>() {
            @Override
            public void onResponse(Call<ResponseBase> call, Response<ResponseBase> response) {
                ResponseBase result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<ResponseBase> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }

    /**
     * 获取文章列表
     *
     * @param page
     * @param type      分类：1：热点推荐  2：同病种推荐
     * @param mCallBack 返回文章列表
     */
    public static void getArticleList(int page, int type, String keyword, final CallBackData<ArrayList<ArticleBean>> mCallBack) {
        // page and type are ints and keyword is passed even when null or empty; the filtering is
        // left to the server.
        Call<ResponseBean<ArrayList<ArticleBean>>> respCall = getInstance().mService.getArticleList(getUid(), getToken(), page, type, keyword);
        respCall.enqueue(new Callback<ResponseBean<ArrayList<ArticleBean>>>() {
            @Override
            public void onResponse(Call<ResponseBean<ArrayList<ArticleBean>>> call, Response<ResponseBean<ArrayList<ArticleBean>>> response) {
                ResponseBean<ArrayList<ArticleBean>> result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<ResponseBean<ArrayList<ArticleBean>>> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }

    /**
     * 获取空闲时间
     */
    public static void getFreetimeAll(String date, String did, final CallBackData<ArrayList<FreeTimeBean>> mCallBack) {
        // Unlike getPlanList, the doctor id here comes from the caller's did argument, not from
        // getDid().
        Call<ResponseBean<ArrayList<FreeTimeBean>>> respCall = getInstance().mService.getFreetimeAll(getUid(), getToken(), date, did);
        respCall.enqueue(new Callback<ResponseBean<ArrayList<FreeTimeBean>>>() {
            @Override
            public void onResponse(Call<ResponseBean<ArrayList<FreeTimeBean>>> call, Response<ResponseBean<ArrayList<FreeTimeBean>>> response) {
                ResponseBean<ArrayList<FreeTimeBean>> result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<ResponseBean<ArrayList<FreeTimeBean>>> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }

    /**
     * 查询订单状态
     *
     * @param order_id
     * @param mCallBack
     */
    public static void getOrderStatus(String order_id, final CallBackDatas<OrderStatusBean> mCallBack) {
        // order_id is sent as given; OrderStatusBean is the response itself, so onSuccess gets it
        // directly.
        Call<OrderStatusBean> respCall = getInstance().mService.getOrderStatus(getUid(), getToken(), order_id);
        respCall.enqueue(new Callback<OrderStatusBean>() {
            @Override
            public void onResponse(Call<OrderStatusBean> call, Response<OrderStatusBean> response) {
                OrderStatusBean result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<OrderStatusBean> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }


    /**
     * 提现
     *
     * @param type      提现方式  11001微信提现 11002支付宝提现
     * @param account   账号
     * @param money     金额
     * @param mCallBack 返回提现信息
     */
    public static void setWithdrawals(int type, String account, String money, final CallBackDatas<ResponseBean> mCallBack) {
        // Uses the raw ResponseBean type, so onSuccess gets a wrapper with no data type; callers
        // must cast anything they read from it.
        Call<ResponseBean> respCall = getInstance().mService.setWithdrawals(getUid(), getToken(), type, account, money);
        respCall.enqueue(new Callback<ResponseBean>() {
            @Override
            public void onResponse(Call<ResponseBean> call, Response<ResponseBean> response) {
                ResponseBean result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<ResponseBean> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }


    /**
     * 设置收款方式
     *
     * @param paymentMethod 提现方式  11001微信提现 11002支付宝提现
     * @param account       账号
     */
    public static void setUpMoneyMethod(int paymentMethod, String account, final CallBackDatas<MoneyMethodBean> mCallBack) {
        // paymentMethod and account are forwarded unchanged; the reply comes back as a
        // MoneyMethodBean.
        Call<MoneyMethodBean> respCall = getInstance().mService.setUpMoneyMethod(getUid(), getToken(), paymentMethod, account);
        respCall.enqueue(new Callback<MoneyMethodBean>() {
            @Override
            public void onResponse(Call<MoneyMethodBean> call, Response<MoneyMethodBean> response) {
                MoneyMethodBean result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<MoneyMethodBean> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }

    /**
     * 获取支付方式  11001微信提现 11002支付宝提现
     */
    public static void getMethodList(final CallBackData<ArrayList<PayListBean>> mCallBack) {
        // Needs no arguments beyond the session pair; the list of PayListBean arrives wrapped in
        // ResponseBean.
        Call<ResponseBean<ArrayList<PayListBean>>> respCall = getInstance().mService.getMethodList(getUid(), getToken());
        respCall.enqueue(new Callback<ResponseBean<ArrayList<PayListBean>>>() {
            @Override
            public void onResponse(Call<ResponseBean<ArrayList<PayListBean>>> call, Response<ResponseBean<ArrayList<PayListBean>>> response) {
                ResponseBean<ArrayList<PayListBean>> result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<ResponseBean<ArrayList<PayListBean>>> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }


    /**
     * 获得 立即预约时间的接口
     *
     * @param mCallBack 取得时间
     */
    public static void getFreeTime(String did, String time, final CallBackData<TimeBean> mCallBack) {
        // did and time come from the caller; the TimeBean is wrapped in ResponseBean for
        // CallBackData.
        Call<ResponseBean<TimeBean>> respCall = getInstance().mService.getFreeTime(getUid(), getToken(), did, time);
        respCall.enqueue(new Callback<ResponseBean<TimeBean>>() {
            @Override
            public void onResponse(Call<ResponseBean<TimeBean>> call, Response<ResponseBean<TimeBean>> response) {
                ResponseBean<TimeBean> result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<ResponseBean<TimeBean>> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }

    /**
     * 充值
     * pay_type  1 支付宝  2 微信
     *
     * @param money
     * @param type
     * @param mCallBack
     */
    public static void addRechargeOrder(String money, int type, final CallBackDatas<RechargeOrderBean> mCallBack) {
        // money and the int type are forwarded unchanged; the reply is a RechargeOrderBean.
        Call<RechargeOrderBean> respCall = getInstance().mService.addRechargeOrder(getUid(), getToken(), money, type);
        respCall.enqueue(new Callback<RechargeOrderBean>() {
            @Override
            public void onResponse(Call<RechargeOrderBean> call, Response<RechargeOrderBean> response) {
                RechargeOrderBean result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<RechargeOrderBean> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }


    public static void addWeChatRechargeOrder(String money, final CallBackDatas<WechatPayBean> mCallBack) {
        // Always passes the fixed int 2 as the final service argument, and the reply comes back as
        // a WechatPayBean rather than a RechargeOrderBean.
        Call<WechatPayBean> respCall = getInstance().mService.addWeChatRechargeOrder(getUid(), getToken(), money, 2);
        respCall.enqueue(new Callback<WechatPayBean>() {
            @Override
            public void onResponse(Call<WechatPayBean> call, Response<WechatPayBean> response) {
                WechatPayBean result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<WechatPayBean> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }


    /**
     * 续费
     * pay_type  1 支付宝  2 微信
     *
     * @param money
     * @param type
     * @param mCallBack
     */
    public static void addRenewOrder(String money, int type, final CallBackDatas<RechargeOrderBean> mCallBack) {
        // Same arguments and result type as addRechargeOrder, but sent to the renewal endpoint.
        Call<RechargeOrderBean> respCall = getInstance().mService.addRenewOrder(getUid(), getToken(), money, type);
        respCall.enqueue(new Callback<RechargeOrderBean>() {
            @Override
            public void onResponse(Call<RechargeOrderBean> call, Response<RechargeOrderBean> response) {
                RechargeOrderBean result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<RechargeOrderBean> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }

    /**
     * 微信支付
     *
     * @param money
     * @param mCallBack
     */
    public static void WeChatPayRenew(String money, final CallBackDatas<WechatPayBean> mCallBack) {
        // Like addWeChatRechargeOrder, it passes the fixed int 2 and returns a WechatPayBean, this
        // time from the renewal endpoint.
        Call<WechatPayBean> respCall = getInstance().mService.WeChatPayRenew(getUid(), getToken(), money, 2);
        respCall.enqueue(new Callback<WechatPayBean>() {
            @Override
            public void onResponse(Call<WechatPayBean> call, Response<WechatPayBean> response) {
                WechatPayBean result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<WechatPayBean> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }

    /**
     * Called from the status dialogs with type 1 (replace cancel), 2 (replace confirm) and 3
     * (doctor confirm). Its reply also passes through checkResultData, so it can raise another
     * status dialog in turn.
     */
    public static void setDoctor(int type, final CallBackData<DoctorInfoBean> mCallBack) {
        Call<ResponseBean<DoctorInfoBean>> respCall = getInstance().mService.setDoctor(getUid(), getToken(), type);
        respCall.enqueue(new Callback<ResponseBean<DoctorInfoBean>>() {
            @Override
            public void onResponse(Call<ResponseBean<DoctorInfoBean>> call, Response<ResponseBean<DoctorInfoBean>> response) {
                ResponseBean<DoctorInfoBean> result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<ResponseBean<DoctorInfoBean>> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }

    public static void getRenewInfo(final CallBackDatas<RenewBean> mCallBack) {
        // Needs only the session pair; the RenewBean reply is handed over whole.
        Call<RenewBean> respCall = getInstance().mService.getRenewInfo(getUid(), getToken());
        respCall.enqueue(new Callback<RenewBean>() {
            @Override
            public void onResponse(Call<RenewBean> call, Response<RenewBean> response) {
                RenewBean result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<RenewBean> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }


    public static void getAcceptRefund(String order_id, String status, String member_refuse, final CallBackData<ResponseBean> mCallBack) {
        // Argument order differs from the other calls: the token comes last, after member_refuse,
        // rather than straight after uid.
        Call<ResponseBean> respCall = getInstance().mService.getAcceptRefund(getUid(), order_id, status, member_refuse, getToken());
        respCall.enqueue(new Callback<ResponseBean>() {
            @Override
            public void onResponse(Call<ResponseBean> call, Response<ResponseBean> response) {
                ResponseBean result = response.body();
                String msgError = checkResultData(result);
                if (TextUtils.isEmpty(msgError)) {
                    mCallBack.onSuccess(result);
                } else {
                    mCallBack.onFail(msgError);
                }
            }

            @Override
            public void onFailure(Call<ResponseBean> call, Throwable t) {
                String failMsg = checkFail(t);
                mCallBack.onFail(failMsg);
            }
        });
    }

    /**
     * 展示登录对话框
     */
    private static void showLoginDialog() {
        // An earlier prompt is cleared only while it is still showing; if it exists but is hidden,
        // its references are simply overwritten by initLoginDialg below.
        if (builder != null && mDialog != null && mDialog.isShowing()) {
            // Unwraps the dialog's context one level to reach the context it was built with, so
            // the host Activity can be checked before dismissing.
            Context context = ((ContextWrapper) mDialog.getContext()).getBaseContext();
            if (context instanceof Activity) {
                // dismiss is skipped when the host Activity is finishing or destroyed; the
                // references are cleared either way.
                if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                    mDialog.dismiss();
                }
            }
            builder = null;
            mDialog = null;
        }

        // Always rebuilds on the current top Activity, so the prompt appears over whatever screen
        // is in front at the time of the reply.
        initLoginDialg();
        mDialog.show();
    }

    /**
     * 初始化登录对话框
     */
    private static void initLoginDialg() {
        // Builds on MyApplication's top Activity at the moment of the call, not on the screen that
        // made the request.
        builder = new AlertDialog.Builder(MyApplication.getInstance().getTopActivity());
        builder.setMessage("当前账号已在其他设备登录");
        // Only a positive button is set; the confirmation is the only button that leads to the
        // login screen.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Clears the stored preferences and the saved account before navigating, so the
                // checkResultData logout condition (saved account present) is false afterwards.
                SharePreferenceUtils.clearSharePre();
                SharePreferenceUtils.logOutAccount();
                // Starts LoginActivity from the current top Activity and then finishes that
                // Activity, which leaves the user on the login screen.
                Intent intent = new Intent(MyApplication.getApplication().getTopActivity(), LoginActivity.class);
                MyApplication.getApplication().getTopActivity().startActivity(intent);
                MyApplication.getApplication().getTopActivity().finish();
            }
        });
        mDialog = builder.create();
        // Outside touches no longer dismiss the prompt; setCancelable is left alone, so the back
        // key can still close it without clearing the account.
        mDialog.setCanceledOnTouchOutside(false);
    }


    /**
     * 展示是否需要切换主治医生对话框
     *
     * @param bean
     */
    private static void showReplaceDialog(ResponseBase bean) {
        // Same dismissal rules as showLoginDialog: a showing dialog is dismissed only if its host
        // Activity is still alive, and the field is cleared in either case.
        if (dialog != null && dialog.isShowing()) {
            Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                    dialog.dismiss();
                }
            }
            dialog = null;
        }
        // initReplaceDialog reassigns the shared dialog field, so the show() call below always
        // targets the newly built replacement prompt.
        initReplaceDialog(bean);
        dialog.show();
    }


    /**
     * Public, unlike showReplaceDialog, so it can be raised from outside the status-4 path as
     * well.
     */
    public static void showDoctorDialog() {

        if (dialog != null && dialog.isShowing()) {
            Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                    dialog.dismiss();
                }
            }
            dialog = null;
        }

        initDoctorDialog();
        // A freshly built dialog is never showing, so in practice this only guards against a top
        // Activity that is already finishing.
        if (!MyApplication.getApplication().getTopActivity().isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    private static void initDoctorDialog() {
        // Inflated with the top Activity's inflater; the confirm view is the only control wired
        // here.
        View view = LayoutInflater.from(MyApplication.getApplication().getTopActivity()).inflate(R.layout.dialog_replace_two, null);

        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);

        // Built on the top Activity with the R.style.Dialog theme and stored in the shared field,
        // replacing any earlier reference.
        dialog = new Dialog(MyApplication.getApplication().getTopActivity(), R.style.Dialog);


        // Non-cancelable: neither the back key nor an outside touch closes it, so the confirm
        // button is the only way out.
        dialog.setCancelable(false);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is taken from the dialog_model_edit_w dimension and written into the window's
        // layout attributes.
        params.width = MyApplication.getApplication().getTopActivity().getResources()
                .getDimensionPixelOffset(R.dimen.dialog_model_edit_w);


        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests setDoctor with type 3. The dialog is dismissed right after enqueueing,
                // before the reply arrives, so the result is reported by toast and navigation
                // alone.
                setDoctor(3, new CallBackData<DoctorInfoBean>() {
                    @Override
                    public void onSuccess(ResponseBean<DoctorInfoBean> t) {

                        final DoctorInfoBean doctorInfoBean = t.getData();
                        // When noEmpty rejects the returned DoctorInfoBean, the user gets a toast
                        // and neither the preference nor the login bean changes.
                        if (!VerificationUtil.noEmpty(doctorInfoBean)) {
                            ShowToast.showToast("返回数据为空");
                            return;
                        } else {
                            // The new doctor id is written both to preferences under "did" and to
                            // the in-memory login bean, so getDid() returns it for the very next
                            // request.
                            SharePreferenceUtils.savePreferences("did", doctorInfoBean.getDoctor_id());
                            MyApplication.getInstance().getmLoginBean().setDoctor_id(doctorInfoBean.getDoctor_id());
                            ShowToast.showToast("设置成功");
                            // FLAG_ACTIVITY_NEW_TASK is needed because MainActivity is started
                            // from the application context rather than from an Activity; the top
                            // Activity is then finished.
                            MyApplication.getInstance().getApplicationContext().startActivity(new Intent(MyApplication.getInstance().getApplicationContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            MyApplication.getApplication().getTopActivity().finish();
                        }
                    }

                    @Override
                    public void onFail(String failMsg) {
                        ShowToast.showToast(failMsg);
                    }
                });

                // Runs synchronously right after setDoctor returns, so the dialog closes even if
                // the request later fails; onFail only shows a toast.
                dialog.dismiss();
            }
        });
    }

    /**
     * 初始化切换主治医生对话框
     *
     * @param bean
     */
    private static void initReplaceDialog(ResponseBase bean) {
        // The layout is inflated with the application context, while the Dialog itself is built on
        // the top Activity below.
        View view = LayoutInflater.from(MyApplication.getApplication().getApplicationContext())
                .inflate(R.layout.dialog_replace, null);

        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);

        TextView tv_msg = (TextView) view.findViewById(R.id.tv_message);
        // The message text combines getRealnames() and getStringOccupation() from the reply that
        // carried status 3, without checking either for null.
        tv_msg.setText("您的主治医生临时有事暂不能在线坐诊，暂由" + bean.getRealnames() + bean.getStringOccupation() + "代班，请重新预约时间。");


        // Built on the current top Activity and stored in the shared field used by the doctor
        // prompt too.
        dialog = new Dialog(MyApplication.getApplication().getTopActivity(), R.style.Dialog);


        // Non-cancelable, so the user must pick one of the two buttons to close it.
        dialog.setCancelable(false);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = MyApplication.getApplication().getTopActivity().getResources()
                .getDimensionPixelOffset(R.dimen.dialog_model_edit_w);


        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel button requests setDoctor with type 1; no doctor id is saved on this
                // path.
                setDoctor(1, new CallBackData<DoctorInfoBean>() {
                    @Override
                    public void onSuccess(ResponseBean<DoctorInfoBean> t) {
                        // Success here does not inspect the returned data; it shows a toast and
                        // restarts MainActivity in a new task, then finishes the top Activity.
                        ShowToast.showToast("取消成功");
                        MyApplication.getInstance().getApplicationContext().startActivity(new Intent(MyApplication.getInstance().getApplicationContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        MyApplication.getApplication().getTopActivity().finish();
                    }

                    @Override
                    public void onFail(String failMsg) {
                        ShowToast.showToast(failMsg);
                    }
                });

                // Dismissed right after the request is enqueued, so a failed setDoctor leaves only
                // the toast from onFail.
                dialog.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm button requests setDoctor with type 2 and, on valid data, stores the
                // returned doctor id the same way as the doctor prompt.
                setDoctor(2, new CallBackData<DoctorInfoBean>() {
                    @Override
                    public void onSuccess(ResponseBean<DoctorInfoBean> t) {

                        final DoctorInfoBean doctorInfoBean = t.getData();
                        if (!VerificationUtil.noEmpty(doctorInfoBean)) {
                            ShowToast.showToast("返回数据为空");
                            return;
                        } else {
                            ShowToast.showToast("切换成功");
                            // Saving under "did" and updating the login bean together keeps
                            // preferences and the in-memory login consistent for later getDid()
                            // calls.
                            SharePreferenceUtils.savePreferences("did", doctorInfoBean.getDoctor_id());
                            MyApplication.getInstance().getmLoginBean().setDoctor_id(doctorInfoBean.getDoctor_id());
                            MyApplication.getInstance().getApplicationContext().startActivity(new Intent(MyApplication.getInstance().getApplicationContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            MyApplication.getApplication().getTopActivity().finish();
                        }
                    }

                    @Override
                    public void onFail(String failMsg) {
                        ShowToast.showToast(failMsg);
                    }
                });

                // Closes the prompt regardless of the reply; a failure is reported only through
                // the toast in onFail.
                dialog.dismiss();
            }
        });

    }


}
