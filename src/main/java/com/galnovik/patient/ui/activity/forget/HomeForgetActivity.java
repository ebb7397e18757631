/*
 * Runs the first step of password recovery. The user enters an 11-character phone number and taps
 * the send label, which asks HttpManager.getMsgCode for a verification code (type 2). The user
 * then enters that code and taps next, which checks the phone and code again and passes both to
 * HomeForgetTwoiActivity in a Bundle. A 60-second MyCountDownTimer starts only after a successful
 * send; it keeps the send label unclickable and shows the seconds left, and onDestroy cancels it.
 * initData may fill in the phone from the "HomeForgetActivityPhone" extra.
 */
package com.galnovik.patient.ui.activity.forget;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.httpbean.ResponeBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.ui.base.AppNavigationActivity;

public class HomeForgetActivity extends AppNavigationActivity {


    private Button btnnext;
    private EditText et_phone;
    private TextView tv_yanzhen;
    ProgressDialog progressDialog;

    private EditText et_code_pwd;
    private TextView tv_yanzhenma;
    private String mobile;
    private String code;
    MyCountDownTimer myCountDownTimer;


    @Override
    protected void initView() {
        btnnext = (Button) findView(R.id.btnnext);
        et_phone = (EditText) findView(R.id.et_phone);
        tv_yanzhen = (TextView) findView(R.id.tv_yanzhen);

        et_code_pwd = (EditText) findView(R.id.et_code_pwd);
        tv_yanzhenma = (TextView) findView(R.id.tv_yanzhenma);
        progressDialog = new ProgressDialog(this);

        // Counts down 60 000 ms in 1 000 ms ticks. It is created here but started only by a
        // successful code request, so the send label stays clickable until then.
        myCountDownTimer = new MyCountDownTimer(60 * 1000, 1000);

    }

    @Override
    protected void initListener() {
        tv_yanzhen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = et_phone.getText().toString();
                // An empty field stops here with a toast. The length check below rejects anything
                // other than exactly 11 characters, e.g. a 10-digit entry.
                if (phone.equals("") || phone == null) {
                    CommonUtils.showToast(PatientApplication.getLibaryApplication(), "请输入手机号");
                    return;
                }
                if (phone.length() != 11) {
                    CommonUtils.showToast(PatientApplication.getLibaryApplication(), "请输入正确手机号");
                    return;
                }
                // Stored before the request, but the next button reads the phone field again
                // rather than this field.
                mobile = phone;

                progressDialog.setMessage("正在发送...");
                progressDialog.show();
                // The dialog shown above is dismissed in both callbacks. A failed send never
                // starts the timer, so the user can tap the label and retry at once.
                HttpManager.getMsgCode(this, phone, 2, new JsonCallBack<ResponeBean>(ResponeBean.class) {

                    @Override
                    public void onCallBackSuccess(ResponeBean bean) {
                        CommonUtils.showToast(PatientApplication.getLibaryApplication(), "发送成功");
                        // Starting the timer disables the send label until onFinish, which blocks
                        // repeat requests for 60 seconds; tv_yanzhenma is made visible only after
                        // a send succeeds.
                        myCountDownTimer.start();
                        progressDialog.dismiss();
                        tv_yanzhenma.setVisibility(View.VISIBLE);


                    }

                    @Override
                    public void onCallBackError(String errorMsg) {
                        progressDialog.dismiss();

                        CommonUtils.showToast(PatientApplication.getLibaryApplication(), errorMsg);

                    }
                });

            }
        });
        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is not trimmed and is passed on exactly as typed; no format or length
                // check is made on it here.
                code = et_code_pwd.getText().toString();
                if (code.equals("") || code == null) {
                    CommonUtils.showToast(PatientApplication.getLibaryApplication(), "请输入验证码");
                    return;
                }

                if (et_phone.getText().toString().equals("") || et_phone.getText().toString() == null) {
                    CommonUtils.showToast(PatientApplication.getLibaryApplication(), "请输入手机号");
                    return;
                }

                // The length check and the bundle below both use the trimmed text.
                String phone = et_phone.getText().toString().trim();
                if (phone.length() != 11) {
                    CommonUtils.showToast(PatientApplication.getLibaryApplication(), "请输入正确手机号");
                    return;
                }


                // HomeForgetTwoiActivity reads these two keys in its initView, so renaming either
                // key here breaks that lookup.
                Bundle b = new Bundle();
                b.putString("mobile", phone);
                b.putString("code", code);

                jump(HomeForgetTwoiActivity.class, b, false);


            }
        });



    }

    @Override
    protected void initData() {
        setTitle("忘记密码");

        // Extras are optional: with none the phone field keeps its layout text, and a Bundle
        // without the key passes null, which leaves the field empty.
        Bundle b = getIntent().getExtras();

        if (b!=null){
            String phone=b.getString("HomeForgetActivityPhone");
            et_phone.setText(phone);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home_forget;
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from writing to the label after the activity is gone; the
        // null check covers a timer that was never created.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Drives the send label's cooldown text and clickability.
     */
    private class MyCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *   to {@link #start()} until the countdown is done and {@link #onFinish()}
         *   is called.
         * @param countDownInterval The interval along the way to receive
         *   {@link #onTick(long)} callbacks.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_yanzhen.setClickable(false);
            // Integer division drops the fraction, e.g. 59 400 ms left shows as 59. Clickable is
            // reset to false on every tick, so the label stays disabled for the whole countdown.
            tv_yanzhen.setText(millisUntilFinished / 1000 + "s重新发送");
        }

        @Override
        public void onFinish() {
            // Restores the label after the full 60 seconds so another code can be requested.
            tv_yanzhen.setText("重新发送");
            tv_yanzhen.setClickable(true);
        }
    }

}
