/*
 * First step of password recovery. The user enters a phone number and asks for an SMS code. A
 * 60-second countdown then blocks resending. The number and the typed code are passed in a Bundle
 * to HomeForgetTwoiActivity. Views are looked up in initView, which must run before initListener
 * because the listeners use those fields and the timer.
 */
package com.galnovik.patient.ui.forget;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galnovik.bttenlibrary.base.bean.ResponseBase;
import com.galnovik.bttenlibrary.http.CallBackDatas;
import com.galnovik.bttenlibrary.util.ShowToast;
import com.galnovik.patient.R;
import com.galnovik.patient.http.subscriber.HttpManager;
import com.galnovik.patient.toobar.AppNavigationActivity;

public class HomeForgetActivity extends AppNavigationActivity {

    private Button btnnext;
    private EditText et_phone;
    private TextView tv_yanzhen;
    private EditText et_code_pwd;
    private TextView tv_yanzhenma;
    /**
     * Set when a code is sent successfully; the next step does not use it.
     */
    private String mobile;
    private String code;
    ProgressDialog progressDialog;
    MyCountDownTimer myCountDownTimer;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home_forget;
    }

    @Override
    protected void initView() {
        btnnext = findView(R.id.btnnext);
        et_phone = findView(R.id.et_phone);
        tv_yanzhen = findView(R.id.tv_yanzhen);
        et_code_pwd = findView(R.id.et_code_pwd);
        tv_yanzhenma = findView(R.id.tv_yanzhenma);
        progressDialog = new ProgressDialog(this);
        // 60000 ms total with a tick every 1000 ms gives about sixty updates of the resend label.
        myCountDownTimer = new MyCountDownTimer(60000,1000);
    }

    @Override
    protected void initListener() {
        tv_yanzhen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String et_phone_str = et_phone.getText().toString();
                // The number must be non-empty and exactly 11 characters long. It is not trimmed
                // here, so surrounding spaces count toward the length.
                if(et_phone_str.equals("") || et_phone_str == null) {
                    ShowToast.showToast("请输入手机号");
                }else {
                    if(et_phone_str.length() != 11){
                        ShowToast.showToast("请输入正确手机号");
                    }else{
                        mobile = et_phone_str;
                        progressDialog.setMessage("正在发送...");
                        progressDialog.show();
                        HttpManager.sendCms(et_phone_str,"2", new CallBackDatas<ResponseBase>() {
                            @Override
                            public void onSuccess(ResponseBase response) {
                                ShowToast.showToast("发送成功");
                                // The countdown starts only after the server confirms sending. On
                                // failure, the resend text stays clickable.
                                myCountDownTimer.start();
                                progressDialog.dismiss();
                                // Shows the hint that a code was sent. Nothing in this file hides
                                // it again.
                                tv_yanzhenma.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onFail(String failMsg) {
                                progressDialog.dismiss();
                                ShowToast.showToast(failMsg);
                            }
                        });
                    }
                }
            }
        });

        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code is sent on untrimmed, exactly as typed.
                code = et_code_pwd.getText().toString();
                if(code.equals("") || code == null){
                    ShowToast.showToast("请输入验证码");
                }else {
                    if(et_phone.getText().toString().equals("") || et_phone.getText().toString() == null){
                        ShowToast.showToast("请输入手机号");
                    }else{
                        // Unlike the send check, this one trims first, so " 13800000000 " passes
                        // here but would fail the send check.
                        if(et_phone.getText().toString().trim().length() != 11){
                            ShowToast.showToast("请输入正确手机号");
                        }else{
                            // The number is read again from the field, not taken from the mobile
                            // saved on send. The next screen gets the trimmed number typed now. The keys
                            // "mobile" and "code" must match what HomeForgetTwoiActivity reads.
                            Bundle bundle = new Bundle();
                            bundle.putString("mobile", et_phone.getText().toString().trim());
                            bundle.putString("code", code);
                            jump(HomeForgetTwoiActivity.class, bundle, false);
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

    @Override
    protected void onDestroy() {
        // Stops pending ticks so that onTick and onFinish do not update tv_yanzhen after the
        // activity is gone.
        myCountDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Timer for the resend button: while it runs, the button cannot be clicked and shows the
     * seconds left; when it finishes, the button is restored.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            tv_yanzhen.setClickable(false);
            // Integer division floors the value: 45300 ms left shows "45s" before the resend text.
            tv_yanzhen.setText(millisUntilFinished / 1000 + "s重新发送");
        }

        @Override
        public void onFinish() {
            tv_yanzhen.setText("重新发送");
            // Makes sending possible again. A new tap restarts the same timer instance from the
            // full 60 seconds.
            tv_yanzhen.setClickable(true);
        }
    }

}
