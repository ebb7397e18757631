/*
 * Runs a multi-step login flow as pages in one non-swipeable ViewPager. The first page takes a
 * name, an ID card number, a phone number and agreement consent. Tapping next asks the server
 * whether that phone has a password, then shows either the password page or the SMS code page.
 * Both login paths end in codeLoginCallBack, which either opens HomeActivity or, for some accounts
 * without a password, shows a set-password page first. A separate WeChat path starts an SDK auth
 * request, and wxlogincallback finishes the login when an EventBus event arrives.
 */
package com.galnovik.patient.ui.activity.login;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.SPUtils;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.customview.GetYzmTextView;
import com.galnovik.patient.patientlibrary.customview.codeinput.CodeInputView;
import com.galnovik.patient.patientlibrary.customview.viewpager.CommonViewPagerAdapter;
import com.galnovik.patient.patientlibrary.customview.viewpager.NoScrollViewPager;
import com.galnovik.patient.patientlibrary.dao.LoginBean;
import com.galnovik.patient.patientlibrary.eventbus.WxUserInfoCallBean;
import com.galnovik.patient.patientlibrary.httpbean.CheckPwdSet;
import com.galnovik.patient.patientlibrary.httpbean.ResponeBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.ui.activity.forget.HomeForgetActivity;
import com.galnovik.patient.ui.activity.home.HomeActivity;
import com.galnovik.patient.ui.activity.setup.SingleWebActivity;
import com.galnovik.patient.ui.base.ActivitySupport;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.request.base.Request;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 立即登录 的处理流程，多步流程
 */

public class LoginFlowActivity extends ActivitySupport {

    /**
     * Holds the pages in the order they were first shown. Each page is inflated and added once, so
     * its pager position depends on visit order. For example, if the password page is opened
     * before the code page, the password page is index 1 and the code page is index 2.
     */
    private List<View> loginViewPagerViews;
    private CommonViewPagerAdapter commonViewPagerAdapter;
    /**
     * Copied from the checkHavePwd response. getMsgCode turns it into a request type: 0 becomes 1,
     * and any other value becomes 2.
     */
    private int is_reg;
    /**
     * 是否设置了密码
     */
    private boolean isSetPwd;


    @Override
    protected void initView() {
        viewpager_aclogin = (NoScrollViewPager) findView(R.id.viewpager_aclogin);
    }

    @Override
    protected void initListener() {

        // The listener only calls super, so page changes trigger no extra logic here.
        viewpager_aclogin.addOnPageChangeListener(simpleOnPageChangeListener);

    }

    /**
     * Order matters. Push is stopped first, then the pager is built with the first page, and then
     * the stored user is cleared through UserUtils before this flow can save a new one with
     * saveUserBean.
     */
    @Override
    protected void initData() {

        //极光推送 停止接收消息
        if (!JPushInterface.isPushStopped(getApplicationContext())) {
            //停止推送消息
            JPushInterface.stopPush(getApplicationContext());
        }

        isCodeLogin = false;

        // Must run before any load*Steps call, because those rely on mInflater, the adapter and
        // the page list that are created here.
        initviewpager();

        UserUtils.cleanUserBean();

    }


    /**
     * The adapter is given the same list instance. Each load*Steps method then adds to that list
     * and calls setDatas again so the pager learns about the new page.
     */
    private void initviewpager() {
        loginViewPagerViews = new ArrayList<>();
        mInflater = getLayoutInflater();

        commonViewPagerAdapter = new CommonViewPagerAdapter(loginViewPagerViews);
        viewpager_aclogin.setAdapter(commonViewPagerAdapter);
        loadLoginFirstSteps();
    }

    private void loadLoginFirstSteps() {
        // On the first call the field is still null, so contains returns false and the page is
        // inflated. Later calls skip inflation and only switch back to the existing page.
        if (!loginViewPagerViews.contains(layout_viewpager_login_friststeps)) {
            layout_viewpager_login_friststeps = mInflater.inflate(R.layout.layout_viewpager_login_friststeps, null);
            loginViewPagerViews.add(layout_viewpager_login_friststeps);
            commonViewPagerAdapter.setDatas(loginViewPagerViews);
            mEt_aclogin_friststeps_name = layout_viewpager_login_friststeps.findViewById(R.id.et_aclogin_friststeps_name);
            mEt_aclogin_friststeps_idcard = layout_viewpager_login_friststeps.findViewById(R.id.et_aclogin_friststeps_idcard);


            mEt_aclogin_friststeps_phone = layout_viewpager_login_friststeps.findViewById(R.id.et_aclogin_friststeps_phone);

            mTv_aclogin_friststeps_next = layout_viewpager_login_friststeps.findViewById(R.id.tv_aclogin_friststeps_next);
            ImageView iv_aclogin_friststeps_wechat = layout_viewpager_login_friststeps.findViewById(R.id.iv_aclogin_friststeps_wechat);
            TextView tv_agreement = layout_viewpager_login_friststeps.findViewById(R.id.tv_agreement);
            mCheckBox = layout_viewpager_login_friststeps.findViewById(R.id.ckb_agreement);
            tv_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv_agreement.getPaint().setAntiAlias(true);//抗锯齿
            // Restores the consent checkbox from the "AGREEMENT" flag, which the next-button
            // handler writes as true once the user proceeds with the box checked.
            boolean agreement = SPUtils.getBoolean(this, "AGREEMENT");
            mCheckBox.setChecked(agreement);
            // All three fields share one watcher, but only the phone length decides whether next
            // is enabled. Edits to name or ID card just rerun that check.
            mEt_aclogin_friststeps_name.addTextChangedListener(phoneNumberTextWatcher);
            mEt_aclogin_friststeps_idcard.addTextChangedListener(phoneNumberTextWatcher);
            mEt_aclogin_friststeps_phone.addTextChangedListener(phoneNumberTextWatcher);
            mTv_aclogin_friststeps_next.setOnClickListener(onLoginFristStepsClickListener);
            iv_aclogin_friststeps_wechat.setOnClickListener(onLoginFristStepsClickListener);
            tv_agreement.setOnClickListener(onLoginFristStepsClickListener);
        }
        // The page is looked up with indexOf because its position depends on the order pages were
        // added.
        viewpager_aclogin.setCurrentItem(loginViewPagerViews.indexOf(layout_viewpager_login_friststeps));
    }

    private void weChatLogin() {
        /* 微信登录 */
        IWXAPI api = PatientApplication.getLibaryApplication().getWXAPI();
        // When WeChat is missing, only a toast is shown and no auth request is sent.
        boolean isWechatInstalled = api.isWXAppInstalled();
        if (isWechatInstalled) {

            SendAuth.Req req = new SendAuth.Req();
            // Asks for user-info scope. The result comes back asynchronously, and wxlogincallback
            // handles it as a WxUserInfoCallBean event.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_微信登录";
            api.sendReq(req);
        } else {
            CommonUtils.showToast(this, "请安装微信后继续操作");
        }
    }

    /**
     * Set to false in initData and before password login, and to true before code login.
     */
    private boolean isCodeLogin;

    /**
     * 验证码登录 的View
     */
    private View layout_viewpager_login_codelogin_steps;


    /**
     * 验证码返回
     */
    JsonCallBack<ResponeBean> getMsgCodeCallBack = new JsonCallBack<ResponeBean>(ResponeBean.class) {

        @Override
        public void onStart(Request<ResponeBean, ? extends Request> request) {
            super.onStart(request);
            startLoad();
        }

        @Override
        public void onFinish() {
            endLoad();
        }

        @Override
        public void onCallBackSuccess(ResponeBean bean) {
            // The field stays null until the code page has been inflated, so the callback checks
            // before starting the countdown.
            if (mGytv_login_codesteps_getcode != null) {
                mGytv_login_codesteps_getcode.startCountdown();
            }
        }

        @Override
        public void onCallBackError(String message) {
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), message);
        }
    };
    /**
     * 获取短信验证码的控件
     */
    private GetYzmTextView mGytv_login_codesteps_getcode;

    /**
     * 根据手机号加载 验证码登录 view
     */
    private void loadMsgCodeLoginSteps() {

        // This page is inflated only once. On later visits the block is skipped and only the reset
        // and the new request below run.
        if (!loginViewPagerViews.contains(layout_viewpager_login_codelogin_steps)) {
            // 加载 短信验证码登录 画面
            layout_viewpager_login_codelogin_steps = mInflater.inflate(R.layout.layout_viewpager_login_codelogin_steps, null);
            loginViewPagerViews.add(layout_viewpager_login_codelogin_steps);
            commonViewPagerAdapter.setDatas(loginViewPagerViews);

            // 返回步骤二
            ImageView iv_login_codesteps_back = layout_viewpager_login_codelogin_steps.findViewById(R.id.iv_login_codesteps_back);
            mTv_login_codesteps_phonenumber = layout_viewpager_login_codelogin_steps.findViewById(R.id.tv_login_codesteps_phonenumber);
            // 获取验证码的控件
            mGytv_login_codesteps_getcode = layout_viewpager_login_codelogin_steps.findViewById(R.id.gytv_login_codesteps_getcode);
            // 输入验证码的控件
            mCiv_login_codesteps_code = layout_viewpager_login_codelogin_steps.findViewById(R.id.civ_login_codesteps_code);
            // 登录按钮的控件
            mTv_login_codesteps_loginregiest = layout_viewpager_login_codelogin_steps.findViewById(R.id.tv_login_codesteps_loginregiest);

            // 设置事件监听
            iv_login_codesteps_back.setOnClickListener(onLoginCodeStepsClickListener);
            mTv_login_codesteps_loginregiest.setOnClickListener(onLoginCodeStepsClickListener);
            mGytv_login_codesteps_getcode.setOnClickListener(onLoginCodeStepsClickListener);
            mCiv_login_codesteps_code.setOnInputListener(onCodeInputListener);
        }


        // 进入，自动跳转短信验证码登录画面
        viewpager_aclogin.setCurrentItem(loginViewPagerViews.indexOf(layout_viewpager_login_codelogin_steps));

        // 显示隐藏中间四位的手机号
        String substring = mEt_aclogin_friststeps_phone.getText().toString().trim();
        // Shows the first 3 and last 4 characters of the trimmed phone. For example, "13812345678"
        // is shown as "+86 138 **** 5678". The next button only enables at 11 characters, so the
        // string is normally long enough for both substrings.
        String phone1_3 = substring.substring(0, 3);
        String phone8_11 = substring.substring(substring.length() - 4, substring.length());
        mTv_login_codesteps_phonenumber.setText("+86 " + phone1_3 + " **** " + phone8_11);
        // 重置验证码控件
        mCiv_login_codesteps_code.resetCode();
        mGytv_login_codesteps_getcode.stopCountDown();
        // 获取短信验证码
        getMsgCode();
    }

    /**
     * 获取验证码
     */
    private void getMsgCode() {
        // Sends the trimmed phone from the first page. The type is 1 when is_reg is 0 and 2
        // otherwise.
        HttpManager.getMsgCode(this, mEt_aclogin_friststeps_phone.getText().toString().trim(), is_reg == 0 ? 1 : 2,
                getMsgCodeCallBack);
    }

    /**
     * 验证码登录 的登录按钮
     */
    private TextView mTv_login_codesteps_loginregiest;
    /**
     * 输入验证码控件
     */
    private CodeInputView mCiv_login_codesteps_code;
    /**
     * 消息登录_第二步 手机号码的展示处
     */
    private TextView mTv_login_codesteps_phonenumber;

    /**
     * 验证码 ok
     */
    CodeInputView.OnInputListener onCodeInputListener = new CodeInputView.OnInputListener() {
        @Override
        public void onInput(int position, char c, String res) {
            // The login button counts as enabled only at exactly 6 characters. The click handler
            // checks that selected state, so 5 characters blocks login.
            mTv_login_codesteps_loginregiest.setSelected(res.length() == 6);
        }

        // Completing the code does not log in by itself; the user still has to tap the login
        // button.
        @Override
        public void onComplete(String content) {


        }

        @Override
        public void onDelete(String content) {
            // Deleting a character recomputes the same 6-character rule, so the button turns off
            // again at 5.
            mTv_login_codesteps_loginregiest.setSelected(content.length() == 6);
        }
    };
    /**
     * 消息登录_第二步 监听
     */
    View.OnClickListener onLoginCodeStepsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_login_codesteps_back:
                    loadLoginFirstSteps();
                    break;
                case R.id.gytv_login_codesteps_getcode:
                    // Resending is gated on the get-code view's own selected state.
                    if (!mGytv_login_codesteps_getcode.isSelected()) return;
                    getMsgCode();
                    break;
                case R.id.tv_login_codesteps_loginregiest:
                    // 验证码、手机号校验；获取用户信息；登录
                    if (!mTv_login_codesteps_loginregiest.isSelected()) {
                        return;
                    }
                    // Reads the code at tap time. By the selected-state gate above, it has 6
                    // characters.
                    String code = mCiv_login_codesteps_code.getInputCode();
                    //标记当前为 验证码登录
                    isCodeLogin = true;
                    // Uses the phone from the first page, so the number masked on this page is the
                    // one sent to the server.
                    HttpManager.codeLogin(LoginFlowActivity.this, mEt_aclogin_friststeps_phone.getText().toString()
                            .trim(), code, codeLoginCallBack);
                    break;
            }
        }
    };


    private TextView mTv_aclogin_psdlogin_steps_confirm;
    private CheckBox mCb_aclogin_psdlogin_steps_psdvis;
    private EditText mEt_aclogin_psdlogin_steps_inputpsd;
    private View layout_viewpager_login_pwdlogin_steps;


    /**
     * 根据手机号加载 密码登录 view
     */
    private void loadPwdLoginSteps() {

        // Inflated once, and the listeners are attached only here, so they are never added twice.
        if (!loginViewPagerViews.contains(layout_viewpager_login_pwdlogin_steps)) {
            // 加载 密码登录 画面
            layout_viewpager_login_pwdlogin_steps = mInflater.inflate(R.layout.layout_viewpager_login_pwdlogin_steps,
                    null);
            loginViewPagerViews.add(layout_viewpager_login_pwdlogin_steps);
            commonViewPagerAdapter.setDatas(loginViewPagerViews);

            // 返回步骤二
            ImageView iv_login_codesteps_back = layout_viewpager_login_pwdlogin_steps.findViewById(R.id.iv_login_psdlogin_steps_back);
            mEt_aclogin_psdlogin_steps_inputpsd = layout_viewpager_login_pwdlogin_steps.findViewById(R.id.et_aclogin_psdlogin_steps_inputpsd);
            mCb_aclogin_psdlogin_steps_psdvis = layout_viewpager_login_pwdlogin_steps.findViewById(R.id.cb_aclogin_psdlogin_steps_psdvis);
            TextView tv_aclogin_psdlogin_steps_forget = layout_viewpager_login_pwdlogin_steps.findViewById(R.id.tv_aclogin_psdlogin_steps_forget);
            TextView tv_aclogin_psdlogin_steps_gotocode = layout_viewpager_login_pwdlogin_steps.findViewById(R.id.tv_aclogin_psdlogin_steps_gotocode);
            mTv_aclogin_psdlogin_steps_confirm = layout_viewpager_login_pwdlogin_steps.findViewById(R.id.tv_aclogin_psdlogin_steps_confirm);


            // 设置事件监听
            iv_login_codesteps_back.setOnClickListener(onpsdloginstepsClickListener);
            mCb_aclogin_psdlogin_steps_psdvis.setOnCheckedChangeListener(onCheckedChangeListener);
            tv_aclogin_psdlogin_steps_forget.setOnClickListener(onpsdloginstepsClickListener);
            tv_aclogin_psdlogin_steps_gotocode.setOnClickListener(onpsdloginstepsClickListener);
            mTv_aclogin_psdlogin_steps_confirm.setOnClickListener(onpsdloginstepsClickListener);
            mEt_aclogin_psdlogin_steps_inputpsd.addTextChangedListener(onPsdInputwatcher);
        }
        // 清空 输入框
        mEt_aclogin_psdlogin_steps_inputpsd.setText("");
        // 清空可以查看密码的状态
        mCb_aclogin_psdlogin_steps_psdvis.setChecked(false);
        viewpager_aclogin.setCurrentItem(loginViewPagerViews.indexOf(layout_viewpager_login_pwdlogin_steps));

    }

    TextWatcher onPsdInputwatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {

            // The confirm button is enabled for 6 to 16 characters after trimming. For example, 5
            // characters or 17 characters leave it off.
            int length = mEt_aclogin_psdlogin_steps_inputpsd.getText().toString().trim().length();

            mTv_aclogin_psdlogin_steps_confirm.setSelected(length >= 6 && length <= 16);
        }
    };
    /**
     * 密码登录界面 监听
     */
    View.OnClickListener onpsdloginstepsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.iv_login_psdlogin_steps_back:
                    loadLoginFirstSteps();
                    break;
                case R.id.tv_aclogin_psdlogin_steps_gotocode:
                    //点击 去短信验证码登录
                    loadMsgCodeLoginSteps();
                    break;
                case R.id.tv_aclogin_psdlogin_steps_forget:

                    // 忘记密码
                    Bundle bundle = new Bundle();
                    // Hands the first-page phone number to the forgot-password screen under the
                    // key "HomeForgetActivityPhone".
                    bundle.putString("HomeForgetActivityPhone", mEt_aclogin_friststeps_phone.getText().toString().trim
                            ());
                    jump(HomeForgetActivity.class, bundle, false);
                    break;
                case R.id.tv_aclogin_psdlogin_steps_confirm:

                    // Confirm works only while the watcher above has the button marked selected.
                    if (!mTv_aclogin_psdlogin_steps_confirm.isSelected()) {
                        return;
                    }
                    // 密码登录 逻辑处理

                    String psd = mEt_aclogin_psdlogin_steps_inputpsd.getText().toString().trim();
                    // A second length check on the trimmed text. It shows a toast instead of
                    // silently ignoring the tap.
                    if (psd.length() < 6) {
                        CommonUtils.showToast(PatientApplication.getLibaryApplication(), "请输入至少6位数密码");

                        return;
                    }
                    //点击 登录
                    //标记为密码登录
                    isCodeLogin = false;
                    // Password login shares codeLoginCallBack with code login, so both follow the
                    // same set-password or home branching.
                    HttpManager.psdLogin(LoginFlowActivity.this, mEt_aclogin_friststeps_phone.getText().toString()
                            .trim(), psd, codeLoginCallBack);
                    break;

            }

        }
    };


    /**
     * 短信登录，密码登录，注册 返回结果
     */
    JsonCallBack<LoginBean> codeLoginCallBack = new JsonCallBack<LoginBean>(LoginBean.class) {

        @Override
        public void onStart(Request<LoginBean, ? extends Request> request) {
            super.onStart(request);
            startLoad();

        }

        @Override
        public void onFinish() {
            super.onFinish();
            endLoad();

        }

        @Override
        public void onCallBackSuccess(LoginBean bean) {
            // Takes the set-password branch only when the numeric login value is above 2 and the
            // earlier check found no password. For example, login "3" with isSetPwd false goes to
            // the set-password page, while login "2", or any value with isSetPwd true, goes home.
            // Both branches do nothing when the token is empty.
            if (Integer.valueOf(bean.getLogin()) > 2 && !isSetPwd) {
                if (!TextUtils.isEmpty(bean.getToken())) {
                    UserUtils.saveUserBean(bean);
                    // The user is saved before this check. If checkrealName returns false, the
                    // flow stays on the current page with the user already stored.
                    if (checkrealName(bean.getIdcard(), bean.getRealname())) {
                        loadSetPwdSteps();
                    }
                }

            } else {

                if (!TextUtils.isEmpty(bean.getToken())) {
                    UserUtils.saveUserBean(bean);
                    CommonUtils.showToast(PatientApplication.getLibaryApplication(), "登录成功");
                    if (checkrealName(bean.getIdcard(), bean.getRealname())) {
                        jump(HomeActivity.class);
                        finish();
                    }


                }
            }
        }

        @Override
        public void onCallBackError(String message) {
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), message);
        }
    };


    private View layout_viewpager_login_setpwd_steps;
    private EditText mEt_aclogin_setpwd_steps_inputpsd;
    private TextView mTv_aclogin_setpwd_steps_confirm;


    /**
     * Reached only from codeLoginCallBack, after saveUserBean. That is why the confirm handler can
     * read uid and token from UserUtils.
     */
    private void loadSetPwdSteps() {

        if (!loginViewPagerViews.contains(layout_viewpager_login_setpwd_steps)) {
            // 加载 设置密码 画面
            layout_viewpager_login_setpwd_steps = mInflater.inflate(R.layout.layout_viewpager_login_setpwd_steps, null);
            loginViewPagerViews.add(layout_viewpager_login_setpwd_steps);
            commonViewPagerAdapter.setDatas(loginViewPagerViews);

            // 返回步骤
            ImageView iv_login_codesteps_back = layout_viewpager_login_setpwd_steps.findViewById
                    (R.id.iv_login_setpwd_steps_back);

            mEt_aclogin_setpwd_steps_inputpsd = layout_viewpager_login_setpwd_steps.findViewById(R.id
                    .et_aclogin_setpwd_steps_inputpsd);

            mTv_aclogin_setpwd_steps_confirm = layout_viewpager_login_setpwd_steps.findViewById(R.id
                    .tv_aclogin_setpwd_steps_confirm);


            // 设置事件监听
            iv_login_codesteps_back.setOnClickListener(onSetPwdstepsClickListener);
            mTv_aclogin_setpwd_steps_confirm.setOnClickListener(onSetPwdstepsClickListener);
            mEt_aclogin_setpwd_steps_inputpsd.addTextChangedListener(onSetPsdInputwatcher);
        }
        // 清空 输入框
        mEt_aclogin_setpwd_steps_inputpsd.setText("");
        viewpager_aclogin.setCurrentItem(loginViewPagerViews.indexOf(layout_viewpager_login_setpwd_steps));

    }

    TextWatcher onSetPsdInputwatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {

            int length = mEt_aclogin_setpwd_steps_inputpsd.getText().toString().trim().length();

            // Same 6-to-16-character rule as the password login page. Note that the confirm
            // handler below does not check this selected state.
            mTv_aclogin_setpwd_steps_confirm.setSelected(length >= 6 && length <= 16);
        }
    };
    View.OnClickListener onSetPwdstepsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.iv_login_setpwd_steps_back:
                    // Going back returns to the first page. The user saved by codeLoginCallBack
                    // stays in UserUtils.
                    loadLoginFirstSteps();
                    break;

                case R.id.tv_aclogin_setpwd_steps_confirm:

                    // 修改密码 逻辑处理
                    String psd = mEt_aclogin_setpwd_steps_inputpsd.getText().toString().trim();
                    // Validates on its own: empty text and text shorter than 6 characters are
                    // rejected with different toasts before any request is made.
                    if (TextUtils.isEmpty(psd)) {
                        CommonUtils.showToast(PatientApplication.getLibaryApplication(), "请输入密码");

                        return;
                    }
                    if (psd.length() < 6) {
                        CommonUtils.showToast(PatientApplication.getLibaryApplication(), "密码不少于6位数");

                        return;
                    }


                    // Sends uid and token from the saved user, an empty string as the first
                    // password argument, and the new password twice. Only success moves on to
                    // HomeActivity.
                    HttpManager.updatePassword(UserUtils.getUserUid(), UserUtils.getUserToken(), "", psd, psd, new
                            JsonCallBack<ResponeBean>(ResponeBean.class) {
                        @Override
                        public void onCallBackSuccess(ResponeBean bean) {
                            CommonUtils.showToast(PatientApplication.getLibaryApplication(), "登录成功");
                            jump(HomeActivity.class);
                            finish();
                        }

                        @Override
                        public void onCallBackError(String message) {
                            CommonUtils.showToast(PatientApplication.getLibaryApplication(), message);
                        }
                    });

                    break;

            }

        }
    };
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checked shows the password as plain text; unchecked masks it.
            if (isChecked) {
                mEt_aclogin_psdlogin_steps_inputpsd.setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());
            } else {
                mEt_aclogin_psdlogin_steps_inputpsd.setTransformationMethod
                        (PasswordTransformationMethod.getInstance());
            }
            // Moves the cursor back to the end of the text after switching the transformation.
            mEt_aclogin_psdlogin_steps_inputpsd.setSelection(mEt_aclogin_psdlogin_steps_inputpsd.getText().length());
        }
    };


    /**
     * 判断手机号码输入框是否可使用
     */
    TextWatcher phoneNumberTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {

            // Counts raw characters, not trimmed ones. For example, 11 digits enable next, but 10
            // digits plus a space also count as 11.
            boolean phone = mEt_aclogin_friststeps_phone.getText().toString().length() == 11;

            mTv_aclogin_friststeps_next.setSelected(phone);
        }
    };


    private int showposition = 0;


    /**
     * Intentionally empty. Clicks are handled by the per-page listeners.
     */
    @Override
    public void onClick(View v) {

    }

    // 监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // On the first page, back falls through to the default behaviour. On any other page, back
        // shows the first page again and the event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
                // 如果当前界面是登录第一步
                if (loginViewPagerViews.get(viewpager_aclogin.getCurrentItem()).equals
                        (layout_viewpager_login_friststeps)) {
                    return super.onKeyDown(keyCode, event);
                } else {
                    loadLoginFirstSteps();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login_flow;
    }

    // 第一步
    private View layout_viewpager_login_friststeps;
    private EditText mEt_aclogin_friststeps_idcard;
    private TextView mTv_aclogin_friststeps_next;
    private EditText mEt_aclogin_friststeps_phone;
    private EditText mEt_aclogin_friststeps_name;
    private CheckBox mCheckBox;
    private NoScrollViewPager viewpager_aclogin;

    private View layout_viewpager_login_forgetpwd_steps;
    // 忘记密码 第二部
    private EditText et_aclogin_forgetpwd_inputnewpwd;
    // 忘记密码 第二部 再次确认
    private EditText et_aclogin_forgetpwd_inputnewpwd_agin;
    // 忘记密码 第二不 确认按钮
    private TextView tv_aclogin_forgetpwd_steps_confirm;
    private LayoutInflater mInflater;


    ViewPager.SimpleOnPageChangeListener simpleOnPageChangeListener = new ViewPager
            .SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);

        }
    };

    /**
     * 输入完手机号下一步
     */
    View.OnClickListener onLoginFristStepsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                // 微信登录
                case R.id.iv_aclogin_friststeps_wechat:
                    weChatLogin();
                    break;

                // 点击下一步 查询是否设置了密码
                case R.id.tv_aclogin_friststeps_next:
                    // Next is blocked until the phone field has 11 characters.
                    if (!mTv_aclogin_friststeps_next.isSelected()) {
                        return;
                    }
                    // Consent is required. It is persisted so the checkbox starts checked next
                    // time, and then the password check is sent for the trimmed phone.
                    if (mCheckBox.isChecked()) {
                        SPUtils.put(LoginFlowActivity.this, "AGREEMENT", true);
                        HttpManager.checkHavePwd(LoginFlowActivity.this, mEt_aclogin_friststeps_phone.getText()
                                .toString().trim(), checkPwdSetJsonCallBack);

                    } else {
                        ToastUtils.show("请阅读并勾选《隐私协议》");
                        return;
                    }
                    break;
                case R.id.tv_agreement:
                    Bundle bundle = new Bundle();
                    // The agreement link opens SingleWebActivity with a type extra of "4".
                    bundle.putString("type", "4");
                    jump(SingleWebActivity.class, bundle, false);
                    break;
            }

        }
    };
    /**
     * 查询该用户是否有密码返回
     */
    JsonCallBack<CheckPwdSet> checkPwdSetJsonCallBack = new JsonCallBack<CheckPwdSet>(CheckPwdSet.class) {


        @Override
        public void onStart(Request<CheckPwdSet, ? extends Request> request) {
            super.onStart(request);
            startLoad();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            endLoad();
        }

        @Override
        public void onCallBackSuccess(CheckPwdSet bean) {
            // Stores both flags for later steps: is_reg feeds getMsgCode, and isSetPwd feeds the
            // branch in codeLoginCallBack. Only is_set_password 1 leads to the password page; any
            // other value leads to the code page, which immediately requests an SMS.
            is_reg = bean.getIs_reg();
            isSetPwd = bean.getIs_set_password() == 1;
            if (isSetPwd) {
                loadPwdLoginSteps();
            } else {
                loadMsgCodeLoginSteps();
            }
        }

        @Override
        public void onCallBackError(String message) {
            CommonUtils.showToast(PatientApplication.getLibaryApplication(), message);
        }
    };

    /**
     * Runs on the main thread for WeChat auth results. Only state 0 continues; any other state is
     * ignored with no message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxlogincallback(WxUserInfoCallBean bean) {
        if (bean.getState() == 0) {
            // 微信登录成功
            HttpManager.wechatLogin(bean.getCode(), new JsonCallBack<LoginBean>(LoginBean.class) {


                @Override
                public void onStart(Request<LoginBean, ? extends Request> request) {
                    super.onStart(request);
                    startLoad();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    endLoad();
                }

                @Override
                public void onCallBackSuccess(LoginBean bean) {
                    if (!TextUtils.isEmpty(bean.getToken())) {
                        UserUtils.saveUserBean(bean);
                        if (checkrealName(bean.getIdcard(), bean.getRealname())) {
                            CommonUtils.showToast(PatientApplication.getLibaryApplication(), "登录成功");
                            jump(HomeActivity.class);
                            finish();
                        }

                    }
                }

                @Override
                public void onCallBackError(String message) {
                    CommonUtils.showToast(PatientApplication.getLibaryApplication(), message);
                }
            });
        }
    }



}
