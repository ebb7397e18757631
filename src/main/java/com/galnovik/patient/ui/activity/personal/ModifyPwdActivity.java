/*
 * Changes the login password after local checks, then ends the session and sends the user to
 * login. actionToolRight checks the three fields in a fixed order and stops at the first failure
 * with a message. It then calls HttpManager.updatePassword with the old, new and confirm values. A
 * loading indicator starts with the request. It stays up through the chat client's logout, and
 * after either logout outcome the stored user is cleared, the app's activities are closed and the
 * login flow opens. The forgot-password link opens HomeForgetActivity.
 */
package com.galnovik.patient.ui.activity.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.httpbean.ResponeBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.ui.activity.forget.HomeForgetActivity;
import com.galnovik.patient.ui.activity.login.LoginFlowActivity;
import com.galnovik.patient.ui.base.AppNavigationActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lzy.okgo.request.base.Request;

public class ModifyPwdActivity extends AppNavigationActivity {

    EditText etNewPwd;
    EditText etConfirmPwd;
    EditText etOldPwd;
    TextView tvForgotpwd;

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            jump(HomeForgetActivity.class);
        }
    };

    @Override
    protected void initView() {
        etNewPwd = (EditText) findView(R.id.et_new_pwd);
        etConfirmPwd = (EditText) findView(R.id.et_confirm_pwd);
        etOldPwd = (EditText) findView(R.id.et_old_pwd);
        tvForgotpwd = (TextView) findView(R.id.tv_forgotpwd);
    }

    @Override
    protected void initListener() {
        tvForgotpwd.setOnClickListener(onClickListener);
    }

    @Override
    protected void initData() {
        setTitle("修改密码");
        setRightText("完成");
        setRightTextColor(getResources().getColor(R.color.blue_title));
    }

    @Override
    public void actionToolRight() {
        // The new values are trimmed here, so leading and trailing spaces are neither counted
        // toward the length nor sent.
        String newPwd = etNewPwd.getText().toString().trim();
        String confirmPwd = etConfirmPwd.getText().toString().trim();
        if (TextUtils.isEmpty(etOldPwd.getText().toString().trim())) {
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), "请输入旧密码");
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), "请输入新密码");
            return;
        }
        if (TextUtils.isEmpty(confirmPwd)) {
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), "请输入确认密码");
            return;
        }
        // Bounds are inclusive and apply after trimming. "abc12" (length 5) is rejected, "abc123"
        // (6) and any 16-character value pass, and 17 characters fail.
        if (newPwd.length() < 6 || newPwd.length() > 16) {
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), "密码长度6~16位");
            return;
        }
        // This check runs last, so an empty or wrong-length value is reported before a mismatch.
        if (!newPwd.equals(confirmPwd)) {
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), "新密码和确认密码不一致");
            return;
        }
        // The old password is trimmed the same way before it is sent.
        HttpManager.updatePassword(UserUtils.getUserUid(), UserUtils.getUserToken(), etOldPwd.getText().toString().trim(), newPwd, confirmPwd, new JsonCallBack<ResponeBean>(ResponeBean.class) {
            @Override
            public void onStart(Request<ResponeBean, ? extends Request> request) {
                super.onStart(request);
                // The indicator is cleared by endLoad in the error callback, or once the chat
                // logout reports back.
                startLoad();
            }

            @Override
            public void onCallBackSuccess(ResponeBean bean) {
                CommonUtils.showToast(PatientApplication.getLibaryApplication(), "密码修改成功");
                // The password change has already succeeded here, so onSuccess and onError below
                // run the same cleanup. A failed chat logout still clears the stored user and
                // opens the login flow.
                EMClient.getInstance().logout(true, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        // runOnUiThread posts the work to the main thread, where the loader is
                        // ended and activities are started. The chat client's callbacks are not
                        // assumed to arrive on that thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                endLoad();
                                UserUtils.cleanUserBean();
                                PatientApplication.getLibaryApplication().closeAllAc();
                                jump(LoginFlowActivity.class);
                            }
                        });
                    }

                    @Override
                    public void onError(int i, String s) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                endLoad();
                                UserUtils.cleanUserBean();
                                PatientApplication.getLibaryApplication().closeAllAc();
                                jump(LoginFlowActivity.class);
                            }
                        });
                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }
                });
            }

            @Override
            public void onCallBackError(String message) {
                CommonUtils.showToast(PatientApplication.getLibaryApplication(), message);
                endLoad();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_pwd_one;
    }
}
