/*
 * Second step of password recovery. It reads the phone number and SMS code handed over by
 * HomeForgetActivity. It then checks the new and confirmed passwords and sends all four values to
 * the server. On success, if the chat SDK holds a previous login, it logs out first, clears the
 * stored login state and stops push. Either way it ends on the login screen.
 */
package com.galnovik.patient.ui.forget;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.galnovik.bttenlibrary.base.bean.ResponseBase;
import com.galnovik.bttenlibrary.http.CallBackDatas;
import com.galnovik.bttenlibrary.util.SharePreferenceUtils;
import com.galnovik.bttenlibrary.util.ShowToast;
import com.galnovik.patient.R;
import com.galnovik.patient.application.MyApplication;
import com.galnovik.patient.http.subscriber.HttpManager;
import com.galnovik.patient.toobar.AppNavigationActivity;
import com.galnovik.patient.ui.login.LoginActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

public class HomeForgetTwoiActivity extends AppNavigationActivity {

    private Button btnnext;
    private EditText et_new_pwd;
    private EditText et_confirm_pwd;
    /**
     * Filled from the extra keyed "mobile", not "mobie".
     */
    private String mobie;
    private String code;
    ProgressDialog progressDialog;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home_forget_twoi;
    }

    @Override
    protected void initView() {
        btnnext = findView(R.id.btnnext);
        et_new_pwd = findView(R.id.et_new_pwd);
        et_confirm_pwd = findView(R.id.et_confirm_pwd);
        progressDialog = new ProgressDialog(this);
        // Requires the starting intent to carry extras. Without them, getExtras returns null and
        // the next line throws.
        Bundle bundle = getIntent().getExtras();
        mobie = bundle.getString("mobile");
        code = bundle.getString("code");

    }

    @Override
    protected void initListener() {

        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String tv_new_pwd = et_new_pwd.getText().toString();
                final String tv_confirm_pwd = et_confirm_pwd.getText().toString();
                // Checks run in order and only the first failure is shown. Empty new password,
                // then empty confirmation, then a minimum length of 6, then a mismatch.
                if(tv_new_pwd.equals("") || tv_new_pwd == null){
                    ShowToast.showToast("请输入新密码");
                }else {
                    if(tv_confirm_pwd.equals("") || tv_confirm_pwd == null){
                        ShowToast.showToast("请输入确认密码");
                    }else{
                        // Only the lower bound is enforced: a 5-character password is rejected,
                        // but one of any length from 6 up is accepted.
                        if(et_new_pwd.getText().toString().length() < 6) {
                            ShowToast.showToast("密码长度6~16位");
                        }else{
                            if(!tv_confirm_pwd.equals(tv_new_pwd)){
                                ShowToast.showToast("新密码和确认密码不一致");
                            }else {
                                progressDialog.setMessage("正在修改...");
                                progressDialog.show();
                                // Both the new and the confirm password are sent, along with the
                                // number and code from the previous screen.
                                HttpManager.setForgetPass(mobie, code, tv_new_pwd, tv_confirm_pwd, new CallBackDatas<ResponseBase>() {
                                    @Override
                                    public void onSuccess(ResponseBase response) {
                                        ShowToast.showToast("修改成功");
                                        // Only a session logged in before needs a chat logout.
                                        // Otherwise the flow goes straight to login and leaves
                                        // stored preferences and the push state untouched.
                                        if (EMClient.getInstance().isLoggedInBefore()) {
                                            EMClient.getInstance().logout(true, new EMCallBack() {
                                                @Override
                                                public void onSuccess() {
                                                    // The logout result is posted to the UI thread
                                                    // because the handler dismisses the dialog and
                                                    // starts an activity.
                                                    HomeForgetTwoiActivity.this.runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            progressDialog.dismiss();
                                                            // Clears saved preferences and the in-memory login
                                                            // bean before showing the login screen, so the old
                                                            // credentials are not reused.
                                                            SharePreferenceUtils.clearSharePre();
                                                            MyApplication.getInstance().setmLoginBean(null);
                                                            MyApplication.getInstance().finish();
                                                            // Push is stopped only if it is still running.
                                                            if (JPushInterface.isPushStopped(getApplicationContext())) {
                                                            } else {
                                                                JPushInterface.stopPush(getApplicationContext());
                                                            }
                                                            jump(LoginActivity.class);
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onError(final int code, final String message) {
                                                    HomeForgetTwoiActivity.this.runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            progressDialog.dismiss();
                                                            // The error code and message are joined with no
                                                            // separator. The user stays on this screen, although
                                                            // the password change has already succeeded on the
                                                            // server.
                                                            ShowToast.showToast("错误代码：" + code + message);
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onProgress(int progress, String status) {
                                                }
                                            });
                                        } else {
                                            progressDialog.dismiss();
                                            jump(LoginActivity.class);
                                        }
                                    }

                                    @Override
                                    public void onFail(String failMsg) {
                                        // A server rejection, such as a wrong code, is shown as
                                        // returned, and the user stays here to retry.
                                        progressDialog.dismiss();
                                        ShowToast.showToast(failMsg);
                                    }
                                });
                            }
                        }
                    }
                }

            }
        });
    }

    @Override
    protected void initData() {
        setTitle("忘记密码");

    }

}
