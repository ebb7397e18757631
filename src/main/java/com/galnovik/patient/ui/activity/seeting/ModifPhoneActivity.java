/*
 * Lets the current user switch to a new phone number in two steps. Tapping tv_yanzhen checks the
 * typed number and asks the server to send a code to it. Tapping btnnext sends the number and the
 * typed code to the server through setUserPhone. Both steps go through HttpManager, and
 * JsonCallBack results are shown as toasts. The shared MyCountDownTimer links the steps: it starts
 * only after a code was sent, locks the send link for a minute, and is cancelled when the change
 * succeeds, just before the screen closes.
 */
package com.galnovik.patient.ui.activity.seeting;

import android.app.ProgressDialog;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.httpbean.ResponeBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.ui.base.ToolBarActivity;
import com.lzy.okgo.request.base.Request;

/**
 * 修改手机号界面
 */
public class ModifPhoneActivity extends ToolBarActivity {

    private EditText et_phone;
    private TextView tv_yanzhen;
    private EditText et_code_pwd;
    private Button btnnext;
    ProgressDialog progressDialog;
    MyCountDownTimer myCountDownTimer;
    private TextView tv_yanzhenma;
    private String mobile;
    private String code;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home_forget;
    }

    @Override
    protected void initView() {
        setTitle("修改手机号");
        btnnext = (Button) findView(R.id.btnnext);//下一步
        et_phone = (EditText) findView(R.id.et_phone);
        et_phone.setEnabled(true);
        tv_yanzhen = (TextView) findView(R.id.tv_yanzhen);
        et_code_pwd = (EditText) findView(R.id.et_code_pwd);
        tv_yanzhenma = (TextView) findView(R.id.tv_yanzhenma);
        progressDialog = new ProgressDialog(this);
        // A single timer instance is reused by every send. 60000 ms with 1000 ms ticks gives about
        // sixty label updates before onFinish restores the link.
        myCountDownTimer = new MyCountDownTimer(60000, 1000); // 倒计时一分钟
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        tv_yanzhen.setOnClickListener(this);
        btnnext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_yanzhen:
                getYzm();

                break;
            case R.id.btnnext:
                modifPhone();
                break;

        }
    }

    private void getYzm() {
        String s = et_phone.getText().toString();
        // The empty check runs before the length check. Each failure shows its own toast and
        // returns before the dialog or any request starts.
        if (s.equals("") || s == null) {
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), "请输入手机号");
            return;
        }
        // Only the character count is checked: exactly 11 passes, so 10 or 12 characters are
        // rejected, and the characters themselves are not inspected.
        if (s.length() != 11) {
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), "请输入正确手机号");
            return;
        }
        mobile = s;
        progressDialog.setMessage("正在发送...");
        progressDialog.show();
        // The progress dialog stays up until one of the two callbacks below dismisses it.
        HttpManager.getMsgCode(this, s, 2, new JsonCallBack<ResponeBean>(ResponeBean.class) {
            @Override
            public void onCallBackSuccess(ResponeBean bean) {
                CommonUtils.showToast(PatientApplication.getLibaryApplication(), "发送成功");
                // The countdown starts only after a successful send, so a failed request leaves
                // the link clickable for an immediate retry.
                myCountDownTimer.start();
                progressDialog.dismiss();
                tv_yanzhenma.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCallBackError(String err) {
                progressDialog.dismiss();
                CommonUtils.showToast(PatientApplication.getLibaryApplication(), err);
            }
        });
    }


    private void modifPhone() {
        // The code only has to be non-empty. The phone is read again, trimmed and re-validated
        // here, so editing the number after requesting a code sends the edited value.
        code = et_code_pwd.getText().toString();
        if (TextUtils.isEmpty(code)) {
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), "请输入验证码");
            return;
        }
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), "请输入手机号");
            return;
        }
        if (phone.length() != 11) {
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), "请输入正确手机号");
            return;
        }
        HttpManager.setUserPhone(UserUtils.getUserUid(), UserUtils.getUserToken(),
                phone, code, modifPhoneCallback);
    }
    /**
     * Kept as a field, so every change request reuses this one callback. onStart and onFinish
     * bracket each request with startLoad and endLoad, on success and on error alike.
     */
    JsonCallBack<ResponeBean> modifPhoneCallback = new JsonCallBack<ResponeBean>(ResponeBean.class) {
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
            // Cancelling stops further onTick calls from updating the label of an activity that is
            // finishing.
            myCountDownTimer.cancel();
            finish();
        }

        @Override
        public void onCallBackError(String err) {
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), err);
        }
    };

    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is cleared on every tick and restored only in onFinish, so another send
            // is blocked until the full minute has passed.
            tv_yanzhen.setClickable(false);
            // Integer division floors the remaining time: for example, 45300 ms left shows
            // "45s重新发送".
            tv_yanzhen.setText(millisUntilFinished / 1000 + "s重新发送");
        }

        @Override
        public void onFinish() {
            tv_yanzhen.setText("重新发送");
            tv_yanzhen.setClickable(true);
        }

    }

}
