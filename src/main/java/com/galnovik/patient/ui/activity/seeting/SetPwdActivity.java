/*
 * Sets a new login password for the current user from a single input field. A TextWatcher marks
 * the confirm button selected while the trimmed input is 6 to 16 characters long. Tapping confirm
 * checks the input again and sends it through HttpManager.updatePassword with the stored uid and
 * token. Success shows a toast and closes the screen. An error shows the server message and keeps
 * the screen open for another try.
 */
package com.galnovik.patient.ui.activity.seeting;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.httpbean.ResponeBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.ui.base.ActivitySupport;

/**
 *   设置密码页
 */

public class SetPwdActivity extends ActivitySupport {

    private ImageView mIv_login_setpwd_steps_back;
    private EditText mEt_aclogin_setpwd_steps_inputpsd;
    private TextView mTv_aclogin_setpwd_steps_confirm;

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_viewpager_login_setpwd_steps;
    }

    @Override
    protected void initView() {
        mIv_login_setpwd_steps_back = (ImageView) findViewById(R.id.iv_login_setpwd_steps_back);
        mEt_aclogin_setpwd_steps_inputpsd = (EditText) findViewById(R.id.et_aclogin_setpwd_steps_inputpsd);
        mTv_aclogin_setpwd_steps_confirm = (TextView) findViewById(R.id.tv_aclogin_setpwd_steps_confirm);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        mIv_login_setpwd_steps_back.setOnClickListener(this);
        mTv_aclogin_setpwd_steps_confirm.setOnClickListener(this);
        mEt_aclogin_setpwd_steps_inputpsd.addTextChangedListener(onSetPsdInputwatcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login_setpwd_steps_back://返回
                finish();
                break;
            case R.id.tv_aclogin_setpwd_steps_confirm:
                // Trimmed before checking and sending, so leading or trailing spaces are neither
                // counted nor submitted.
                String passwords = mEt_aclogin_setpwd_steps_inputpsd.getText().toString().trim();
                if (TextUtils.isEmpty(passwords)) {
                    CommonUtils.showToast(PatientApplication.getLibaryApplication(), "请输入密码");
                    return;
                }
                // Checks run in order, empty first and then under six characters: a five-character
                // entry such as "abc12" stops here with a toast.
                if (passwords.length() < 6) {
                    CommonUtils.showToast(PatientApplication.getLibaryApplication(), "密码不少于6位数");
                    return;
                }
                // The same trimmed value is passed for both new-password arguments, because the
                // screen has only one input.
                HttpManager.updatePassword(UserUtils.getUserUid(), UserUtils.getUserToken(), "", passwords, passwords,
                        new JsonCallBack<ResponeBean>(ResponeBean.class) {
                            @Override
                            public void onCallBackSuccess(ResponeBean bean) {
                                CommonUtils.showToast(PatientApplication.getLibaryApplication(), "密码设置成功");
                                finish();
                            }

                            @Override
                            public void onCallBackError(String err) {
                                CommonUtils.showToast(PatientApplication.getLibaryApplication(), err);
                            }
                        });

                break;
        }
    }

    //密码输入监听
    TextWatcher onSetPsdInputwatcher = new TextWatcher() {

        // Only afterTextChanged does any work; the other two callbacks are required by TextWatcher
        // and are left empty.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Length is taken after trimming, as in the click handler: "  abc123 " counts as 6 and
            // selects the button.
            int length = mEt_aclogin_setpwd_steps_inputpsd.getText().toString().trim().length();
            //密码规则：6~16位
            if (length >= 6 && length <= 16) {
                // setSelected changes only the view's state; it does not control whether clicks
                // reach onClick.
                mTv_aclogin_setpwd_steps_confirm.setSelected(true);
            } else {
                mTv_aclogin_setpwd_steps_confirm.setSelected(false);
            }
        }
    };

}
