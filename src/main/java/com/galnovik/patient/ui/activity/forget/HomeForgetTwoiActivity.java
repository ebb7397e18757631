/*
 * Runs the second step of password recovery. It reads the phone and verification code that
 * HomeForgetActivity put in the launching Intent, checks the new password and its confirmation,
 * and sends all four values through HttpManager.forgetPwd. On success, if the EMClient chat client
 * reports no earlier login, it goes straight to LoginFlowActivity. Otherwise it first logs out of
 * chat, then clears the stored user, closes the app's open activities and opens the login screen.
 * Logout callbacks do their dialog and view work through runOnUiThread, and the progress dialog is
 * dismissed on each success or error path.
 */
package com.galnovik.patient.ui.activity.forget;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.httpbean.ResponeBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.ui.activity.login.LoginFlowActivity;
import com.galnovik.patient.ui.base.AppNavigationActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

public class HomeForgetTwoiActivity extends AppNavigationActivity {

    private Button btnnext;
    private EditText et_new_pwd,et_confirm_pwd;

    /**
     * Filled from the "mobile" extra in initView and sent unchanged to forgetPwd.
     */
    private String mobie;
    private String code;
    ProgressDialog progressDialog;
    @Override
    protected void initView() {
        btnnext= (Button) findView(R.id.btnnext);
        et_new_pwd= (EditText) findView(R.id.et_new_pwd);
        et_confirm_pwd= (EditText) findView(R.id.et_confirm_pwd);

        progressDialog=new ProgressDialog(this);

        // getExtras() is used without a null check, so this screen must be launched with a Bundle
        // that holds "mobile" and "code", as HomeForgetActivity does.
        Bundle b=getIntent().getExtras();
        mobie=b.getString("mobile");
        code=b.getString("code");
    }

    @Override
    protected void initListener() {
        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = et_new_pwd.getText().toString();
                String newConfirmPwd1 = et_confirm_pwd.getText
                        ().toString();
                // The length comes from the untrimmed text, so spaces count toward the 6–16 limit.
                int length = et_new_pwd.getText().toString().length();


                if (TextUtils.isEmpty(pwd)) {
                    CommonUtils.showToast(PatientApplication
                            .getLibaryApplication(), "请输入新密码");
                    return;
                }
                if (TextUtils.isEmpty(newConfirmPwd1)) {
                    CommonUtils.showToast(PatientApplication
                            .getLibaryApplication(), "请输入确认密码");
                    return;
                }

                // Both bounds are inclusive: 6 and 16 characters pass, while 5 or 17 fail. Only
                // the new password is measured; the equality check below forces the confirmation
                // to match it.
                if (length < 6 || length > 16) {
                    CommonUtils.showToast(PatientApplication
                                    .getLibaryApplication(),
                            "密码长度6~16位");
                    return;
                }
                if (!newConfirmPwd1.equals(pwd)) {
                    CommonUtils.showToast(PatientApplication.getLibaryApplication(), "新密码和确认密码不一致");
                    return;
                }
                progressDialog.setMessage("正在修改...");
                progressDialog.show();
                // Both the password and its confirmation are sent, even though they are equal by
                // this point.
                HttpManager.forgetPwd(mobie, code, pwd, newConfirmPwd1, new JsonCallBack<ResponeBean>(ResponeBean.class) {

                    @Override
                    public void onCallBackSuccess(ResponeBean bean) {
                        CommonUtils.showToast(PatientApplication.getLibaryApplication(), "修改成功");
                        // Decides whether there is a chat session to end; without one, nothing
                        // needs logging out and the login screen opens directly.
                        if (!EMClient.getInstance().isLoggedInBefore()) {
                            progressDialog.dismiss();
                            jump(LoginFlowActivity.class);
                        } else {
                            EMClient.getInstance().logout(true, new EMCallBack() {
                                @Override
                                public void onSuccess() {
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            progressDialog.dismiss();
                                            // Clearing the stored user and closing all activities
                                            // before opening login leaves no screen from the old
                                            // session behind.
                                            UserUtils.cleanUserBean();
                                            PatientApplication.getLibaryApplication().closeAllAc();
                                            jump(LoginFlowActivity.class);

                                        }
                                    });
                                }
                                @Override
                                public void onProgress(int progress, String status) {

                                }

                                @Override
                                public void onError(final int code, final String message) {
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            progressDialog.dismiss();
                                            // The password change has already succeeded at this
                                            // point; only the chat logout failed, so the user
                                            // stays here and sees the numeric error code followed
                                            // by the message.
                                            CommonUtils.showToast(PatientApplication.getLibaryApplication(), "错误代码：" + code + message);
                                        }
                                    });
                                }
                            });
                        }

                    }

                    @Override
                    public void onCallBackError(String msg) {
                        CommonUtils.showToast(PatientApplication.getLibaryApplication(), msg);
                        progressDialog.dismiss();
                    }
                });

            }
        });

    }

    @Override
    protected void initData() {
        setTitle("忘记密码");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home_forget_twoi;
    }
}
