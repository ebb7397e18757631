/*
 * Collects a real name and an ID card number and submits them for real-name verification. A shared
 * TextWatcher on both fields sets the next button's selected state only while both fields are
 * non-empty, and onClick checks that state before calling HttpManager.setRealName. A successful
 * reply with a token is saved as the current user. If checkrealName then accepts its ID card and
 * name, the screen opens HomeActivity and closes. Pressing back clears the stored user info.
 */
package com.galnovik.patient.ui.activity.realname;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.dao.LoginBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.ui.activity.home.HomeActivity;
import com.galnovik.patient.ui.base.ActivitySupport;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.request.base.Request;

public class RealNameActivity extends ActivitySupport {

    private EditText mEt_aclogin_friststeps_name;
    private EditText mEt_aclogin_friststeps_idcard;
    private TextView mTv_aclogin_friststeps_next;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_real_name;
    }

    @Override
    protected void initView() {
        mEt_aclogin_friststeps_name = (EditText) findViewById(R.id.et_aclogin_friststeps_name);
        mEt_aclogin_friststeps_idcard = (EditText) findViewById(R.id.et_aclogin_friststeps_idcard);
        mTv_aclogin_friststeps_next = (TextView) findViewById(R.id.tv_aclogin_friststeps_next);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mEt_aclogin_friststeps_idcard.addTextChangedListener(textWatcher);
        mEt_aclogin_friststeps_name.addTextChangedListener(textWatcher);
        // The activity itself is the click listener; its onClick override handles the next button.
        mTv_aclogin_friststeps_next.setOnClickListener(this);
    }


    /**
     * Shared by both fields, so a change in either one re-checks both.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // 实时监听 获取输入框内的内容
            final String mIdCard = mEt_aclogin_friststeps_idcard.getText().toString();
            final String mName = mEt_aclogin_friststeps_name.getText().toString();
            // 判断按钮是否可用
            if (!TextUtils.isEmpty(mIdCard) && !TextUtils.isEmpty(mName)) {
                // The selected state stands in for enabled here: the button stays clickable, and
                // onClick ignores taps while it is false.
                mTv_aclogin_friststeps_next.setSelected(true);
            } else {
                mTv_aclogin_friststeps_next.setSelected(false);
            }

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_aclogin_friststeps_next:  // 下一步按钮监听接口
                // 按钮是可用的，才能点击事件
                if (mTv_aclogin_friststeps_next.isSelected()) {
                    // 1 获取输入框内的内容
                    final String mName = mEt_aclogin_friststeps_name.getText().toString();
                    String mIdCard = mEt_aclogin_friststeps_idcard.getText().toString();
                    // 2.http 实名认证网络访问
                    HttpManager.setRealName(UserUtils.getUserUid(), UserUtils.getUserToken(), mName, mIdCard, new JsonCallBack<LoginBean>(LoginBean.class) {

                        @Override
                        public void onStart(Request<LoginBean, ? extends Request> request) {
                            super.onStart(request);
                            // startLoad and endLoad bracket the request; endLoad runs in onFinish
                            // rather than in the success and error handlers.
                            startLoad();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            endLoad();
                        }

                        @Override
                        public void onCallBackSuccess(LoginBean loginBean) {
                            ToastUtils.show(loginBean.getInfo());
                            // With an empty token, nothing is saved and the user stays here after
                            // seeing the info message.
                            if (!TextUtils.isEmpty(loginBean.getToken())){
                                UserUtils.saveUserBean(loginBean);
                                // If checkrealName rejects the saved reply, the user data stays
                                // stored but the screen stays open.
                                if (checkrealName(loginBean.getIdcard(), loginBean.getRealname())) {
                                    jump(HomeActivity.class);
                                    finish();
                                }
                            }
                        }

                        @Override
                        public void onCallBackError(String error) {
                            ToastUtils.show(error);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, so leaving this screen with back also discards the
        // stored login.
        UserUtils.cleanUserBean();//清空用户信息
    }
}
