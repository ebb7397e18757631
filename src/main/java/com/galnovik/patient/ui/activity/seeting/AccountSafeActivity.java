/*
 * Account and security settings screen with rows to change the phone number, set a password, bind
 * or unbind WeChat, and deregister the account. Each resume asks the server whether a password
 * exists and stores the answer in is_set_pwd, which setPwd reads to choose between a toast and
 * SetPwdActivity. Binding happens in two steps: a tap sends an auth request to the WeChat app, and
 * the result comes back as a WxUserInfoCallBean event to wxCallBack, which posts the code to the
 * server. Unbinding and deregistration each go through a confirmation dialog that is built on
 * first use and kept in a field.
 */
package com.galnovik.patient.ui.activity.seeting;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.eventbus.WxUserInfoCallBean;
import com.galnovik.patient.patientlibrary.httpbean.CheckPwdSet;
import com.galnovik.patient.patientlibrary.httpbean.ResponeBean;
import com.galnovik.patient.patientlibrary.httpbean.WxBindBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.ui.activity.login.LoginFlowActivity;
import com.galnovik.patient.ui.base.ToolBarActivity;
import com.lzy.okgo.request.base.Request;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountSafeActivity extends ToolBarActivity {

    private RelativeLayout mRl_account_safe_modifphone;
    private RelativeLayout mRl_account_safe_setpwd;
    private RelativeLayout mRl_account_safe_logout;
    private RelativeLayout mRl_account_safe_bindwechat;
    private TextView tv_account_safe_bindwechat;
    private TextView tv_account_safe_bindwechat_wxname;


    private TextView mTv_account_safe_modifphone;
    private TextView mTv_account_safe_setpwd;
    AlertDialog logoutalertDialog;

    /**
     * initData sets this to true, and it only turns false when the server reports no password. A
     * tap before the check returns, or after a failed check, is therefore treated as "already
     * set".
     */
    private boolean is_set_pwd;
    /**
     * Progress dialog shown only while the deregistration request runs; initView creates it.
     */
    private ProgressDialog pd;

    @Override
    protected void initView() {
        setTitle("账号与安全");
        pd = new ProgressDialog(this);
        mRl_account_safe_modifphone = (RelativeLayout) findViewById(R.id.rl_account_safe_modifphone);
        mTv_account_safe_modifphone = (TextView) findViewById(R.id.tv_account_safe_modifphone);
        mRl_account_safe_setpwd = (RelativeLayout) findViewById(R.id.rl_account_safe_setpwd);
        mTv_account_safe_setpwd = (TextView) findViewById(R.id.tv_account_safe_setpwd);
        mRl_account_safe_logout = (RelativeLayout) findViewById(R.id.rl_account_safe_logout);
        mRl_account_safe_bindwechat = (RelativeLayout) findViewById(R.id.rl_account_safe_bindwechat);
        tv_account_safe_bindwechat = (TextView) findViewById(R.id.tv_account_safe_bindwechat);
        tv_account_safe_bindwechat_wxname = (TextView) findViewById(R.id.tv_account_safe_bindwechat_wxname);
    }

    @Override
    protected void initListener() {
        // The activity handles clicks on all four rows itself, and onClick tells them apart by
        // view id.
        mRl_account_safe_modifphone.setOnClickListener(this);
        mRl_account_safe_setpwd.setOnClickListener(this);
        mRl_account_safe_logout.setOnClickListener(this);
        mRl_account_safe_bindwechat.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume rather than once, so the password label is refreshed each time the
        // user comes back to this screen, for example from SetPwdActivity.
        HttpManager.checkHavePwd(this, UserUtils.getuserMobile(), setMobileCallback);

        mTv_account_safe_modifphone.setText(UserUtils.getuserPhone());

        // Ends the loading state that onClick starts before handing off to WeChat, once this
        // screen is resumed again.
        endLoad();
    }

    @Override
    protected void initData() {
        is_set_pwd = true;
        // The bind button text and nickname are read from stored binding state here once. After
        // that the bind and unbind callbacks update them in place.
        tv_account_safe_bindwechat.setText(UserUtils.getBindWxState()?"微信解绑":"微信绑定");
        tv_account_safe_bindwechat_wxname.setText(UserUtils.getBindWxState()?UserUtils.getBindWxName():"");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_account_safe_modifphone:
                jump(ModifPhoneActivity.class);
                break;
            case R.id.rl_account_safe_setpwd:
                setPwd();
                break;
            case R.id.rl_account_safe_logout:
                logout();
                break;
            case R.id.rl_account_safe_bindwechat:
                // A stored binding turns the tap into an unbind offer; otherwise the bind flow
                // starts.
                if(UserUtils.getBindWxState()){
                    unBindWx();
                }else{
                    // Without the WeChat app the auth request cannot be delivered, so the tap ends
                    // here before any loading state begins.
                    if(!PatientApplication.getLibaryApplication().getWXAPI().isWXAppInstalled()){
                        CommonUtils.showToast(AccountSafeActivity.this,"请安装微信后继续操作");
                        return;
                    }
                    // This loading state is ended by the endLoad in onResume or by the bind
                    // request's onFinish.
                    startLoad();
                    SendAuth.Req req = new SendAuth.Req();
                    // Requests user-info scope. The state value is a caller-chosen string that
                    // WeChat echoes back with the result.
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_微信登录";
                    PatientApplication.getLibaryApplication().getWXAPI().sendReq(req);
                }
                break;
            default:
                break;
        }
    }

    private void setPwd() {
        // SetPwdActivity opens only when is_set_pwd is false, which only a server answer of no
        // password produces.
        if (is_set_pwd) {
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), "当前账号已设置密码");
            return;
        }
        jump(SetPwdActivity.class);
    }

    /**
     * EventBus delivers this on the main thread, so the views can be updated directly; events only
     * arrive while this activity is registered with the bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxCallBack(WxUserInfoCallBean bean) {
        // Only state 0 goes on to the server request; any other state returns without a request or
        // a change to the labels.
        if (bean.getState() != 0) {
            return;
        }

        HttpManager.wechatBind(UserUtils.getUserUid(), UserUtils.getUserToken(), bean.getCode(),new JsonCallBack<WxBindBean>(WxBindBean.class) {
            @Override
            public void onStart(Request<WxBindBean, ? extends Request> request) {
                super.onStart(request);
                startLoad();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                endLoad();
            }

            @Override
            public void onCallBackSuccess(WxBindBean bean) {
                CommonUtils.showToast(PatientApplication.getLibaryApplication(), bean.getInfo());
                // Stores the returned openid and nickname. The nickname label then re-reads the
                // stored state rather than the response.
                UserUtils.saveBindWxState(bean.getData().getOpenid());
                UserUtils.saveBindWxName(bean.getData().getNickname());
                tv_account_safe_bindwechat.setText("微信解绑");
                tv_account_safe_bindwechat_wxname.setText(UserUtils.getBindWxState()?UserUtils.getBindWxName():"");
            }

            @Override
            public void onCallBackError(String message) {
                CommonUtils.showToast(PatientApplication.getLibaryApplication(), message);
            }
        });
    }
    /**
     * Built on the first unbind tap and reused after that, so its listeners are created only once.
     */
    AlertDialog unBindWxDialog;

    private void unBindWx() {
        if(unBindWxDialog == null){
            AlertDialog.Builder builder = new AlertDialog.Builder(AccountSafeActivity.this);
            builder.setTitle("温馨提示");
            builder.setMessage("解绑后您将无法使用微信快捷登录,是否继续?");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Dismissed before the request starts, and loading is then shown through
                    // onStart and cleared in onFinish.
                    unBindWxDialog.dismiss();
                    HttpManager.wechatUnBind(UserUtils.getUserUid(), UserUtils.getUserToken(), new JsonCallBack<ResponeBean>(ResponeBean.class) {
                        @Override
                        public void onStart(Request<ResponeBean, ? extends Request> request) {
                            super.onStart(request);
                            startLoad();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            endLoad();
                        }

                        @Override
                        public void onCallBackSuccess(ResponeBean bean) {
                            CommonUtils.showToast(PatientApplication.getLibaryApplication(), bean.getInfo());
                            UserUtils.saveBindWxState("");
                            UserUtils.saveBindWxName("");
                            tv_account_safe_bindwechat.setText("微信绑定");
                            // Re-reads the stored state, just as the bind callback does, so the
                            // label matches whatever binding was saved.
                            tv_account_safe_bindwechat_wxname.setText(UserUtils.getBindWxState()?UserUtils.getBindWxName():"");
                        }

                        @Override
                        public void onCallBackError(String message) {
                            CommonUtils.showToast(PatientApplication.getLibaryApplication(), message);
                        }
                    });
                }
            });
            builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    unBindWxDialog.dismiss();
                }
            });
            unBindWxDialog = builder.create();
        }

        unBindWxDialog.show();
    }

    /**
     * Opens the deregistration confirmation. The dialog is built once and reused, just like the
     * unbind dialog.
     */
    private void logout() {
        if (logoutalertDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AccountSafeActivity.this);
            builder.setTitle("是否注销当前账号");
            builder.setMessage("注销后您的所有信息将会清空,请谨慎操作");
            builder.setPositiveButton("确定注销", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Shown for the length of the request; the success and error callbacks both
                    // dismiss it.
                    pd.setMessage("正在注销...");
                    pd.show();
                    HttpManager.unRegiest(UserUtils.getUserUid(), UserUtils.getUserToken(), new JsonCallBack<ResponeBean>(ResponeBean.class) {
                        @Override
                        public void onCallBackSuccess(ResponeBean data) {
                            pd.dismiss();
                            // On success, stored user data is cleared and the app's activities are
                            // closed through the application, and only then is the login flow
                            // opened.
                            UserUtils.cleanUserBean();
                            PatientApplication.getLibaryApplication().closeAllAc();
                            jump(LoginFlowActivity.class);
                        }

                        @Override
                        public void onCallBackError(String message) {
                            pd.dismiss();
                            CommonUtils.showToast(PatientApplication.getLibaryApplication(), message);
                        }
                    });
                }
            });
            builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    logoutalertDialog.dismiss();
                }
            });
            logoutalertDialog = builder.create();
        }

        logoutalertDialog.show();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_account_safe;
    }

    /**
     * Handles the password check started in onResume. is_set_password equal to 1 means true and
     * any other value false, and the label follows the result.
     */
    JsonCallBack<CheckPwdSet> setMobileCallback = new JsonCallBack<CheckPwdSet>(CheckPwdSet.class) {
        @Override
        public void onCallBackSuccess(CheckPwdSet data) {
            is_set_pwd = data.getIs_set_password() == 1 ;
            if(is_set_pwd){
                mTv_account_safe_setpwd.setText("已设置");
            }else{
                mTv_account_safe_setpwd.setText("去设置");
            }
        }

        @Override
        public void onCallBackError(String message) {
            // On error it falls back to treating the password as set, which also stops setPwd from
            // opening SetPwdActivity.
            is_set_pwd = true;
            mTv_account_safe_setpwd.setText("已设置");
        }
    };
}
