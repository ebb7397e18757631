/*
 * Base activity that prepares the window, registers itself in the application's activity list and
 * on the default EventBus, and builds its screen in onCreate through four abstract hooks. It also
 * supplies navigation helpers with slide animations, a loading dialog, text readers for views, and
 * hiding of the soft keyboard when a touch lands outside the focused EditText. EventBus handlers
 * show a re-login prompt, doctor substitution dialogs and a real-name check. The re-login and
 * real-name handlers act only in the activity the application reports as top. The two substitution
 * dialogs are static and shared by all activities, and onDestroy clears any of them that this
 * activity owns.
 */
package com.galnovik.patient.ui.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.patientlibrary.LibaryApplication;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.customview.MyLoadingDialog;
import com.galnovik.patient.patientlibrary.eventbus.DoctorReplaceBean;
import com.galnovik.patient.patientlibrary.eventbus.NeedReLoginBean;
import com.galnovik.patient.patientlibrary.httpbean.CheckRealName;
import com.galnovik.patient.patientlibrary.httpbean.DoctorInfoReplaceBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.ui.activity.login.LoginFlowActivity;
import com.galnovik.patient.ui.activity.realname.RealNameActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Concrete subclasses must implement the four hooks and onClick. The hooks run inside onCreate
 * before EventBus registration, so events posted while they run are not delivered to this
 * activity.
 */
public abstract class ActivitySupport extends AppCompatActivity implements View.OnClickListener {
    //bundle传值的key
    protected final static String KEY_STR = "activity_str";
    /**
     * Extra key written by jump(Class, int, boolean). KEY_STR above is written by the String
     * overloads, and the overloads without an extra also store an empty string under it.
     */
    protected final static String KEY = "activity_num";
    protected final static int PAGE_NUM = 6;//分页条数
    protected final static int PAGE_START = 1;//开始页码
    //是否已经被销毁
    private boolean isDestroy = false;
    /**
     * Created in onCreate before init(), so subclasses may call startLoad or endLoad from initView
     * or initData.
     */
    private MyLoadingDialog progressDialog;
    /**
     * Built on first use by showNeedLoginDialog and reused for the rest of this activity's life.
     */
    private AlertDialog askReLoginDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden, and when it opens the window pans instead of resizing the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Paired with removeActivity in onDestroy.
        PatientApplication.getLibaryApplication().addActivity(this);
        progressDialog = new MyLoadingDialog(this);
        // Must follow the progressDialog assignment, because the hooks called by init may show the
        // loading dialog.
        init();
        // Registered after init, and unregistered in onDestroy, so handlers never run before the
        // views exist.
        EventBus.getDefault().register(this);
    }

    @Override
    public Resources getResources() {
        // Each call overwrites the shared resources with a default Configuration, so system
        // settings such as the font scale are not applied to this activity's resources.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration,resources.getDisplayMetrics());
        return resources;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 隐藏虚拟按键
     */
    protected void hideBottomUIMenu() {
        // The immersive sticky flag exists only from API 19, so on older devices the call does
        // nothing.
        if (Build.VERSION.SDK_INT >= 19) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * 初始化
     */
    private void init() {

        int resId = getLayoutResId();
        setContentView(resId);

        initView();
        initListener();
        initData();
    }

    /**
     * 设置透明状态栏
     *
     * @param on 是否设置成透明
     */
    protected void setTranslucentStatus(boolean on) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (on) {
                // Sets or clears only the translucent-status bit and leaves the other window flags
                // as they were.
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            win.setAttributes(winParams);
        }
    }

    /**
     * Unchecked cast: a wrong target type fails with ClassCastException at the caller's
     * assignment, and an unknown id returns null.
     */
    protected <T extends View> T findView(int id) {
        return (T) (findViewById(id));
    }

    /**
     * 从TextView中获取字符串
     */
    protected String getTextView(TextView view) {
        // A null view gives an empty string. Otherwise the text is trimmed, so "  ab " yields
        // "ab".
        if (view == null) {
            return "";
        } else {
            return view.getText().toString().trim();
        }
    }

    /**
     * 从EditView中获取字符串
     */
    protected String getEditText(EditText view, String defValue) {
        if (view == null) {
            return defValue;
        } else {
            // Whitespace-only text counts as empty, so "   " returns defValue rather than an empty
            // string.
            if (TextUtils.isEmpty(view.getText().toString().trim())) {
                return defValue;
            } else {
                return view.getText().toString().trim();
            }
        }
    }

    /**
     * 从EditView中获取字符串
     */
    protected String getEditText(EditText view) {
        // Behaves like getEditText(view, ""): null, empty and whitespace-only input all yield "".
        if (view == null) {
            return "";
        } else {
            if (TextUtils.isEmpty(view.getText().toString().trim())) {
                return "";
            } else {
                return view.getText().toString().trim();
            }
        }
    }

    /**
     * 跳转Activity
     */
    protected void jump(Class<?> cls, Bundle bundle, boolean isFinish) {
        // Every forward jump overload ends here or in the request-code variant below.
        Intent intent = new Intent(this, cls);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // Forward slide animation. finish() plays the reverse pair.
        overridePendingTransition(R.anim.right_in_anim, R.anim.left_out_anim);
        // The current activity is finished only after the new one has been started.
        if (isFinish) {
            finish();
        }
    }

    /**
     * 跳转Activity
     */
    protected void jump(Class<?> cls, String str, boolean isFinish) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_STR, str);
        jump(cls, bundle, isFinish);
    }

    /**
     * 跳转Activity
     */
    protected void jump(Class<?> cls, int num, boolean isFinish) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY, num);
        jump(cls, bundle, isFinish);
    }

    /**
     * 跳转Activity
     */
    protected void jump(Class<?> cls, boolean isFinish) {
        // Even with no data, an empty string is put under KEY_STR.
        jump(cls, "", isFinish);
    }

    protected void jump(Class<?> cls, String str) {
        jump(cls, str, false);
    }

    /**
     * 跳转Activity
     */
    protected void jump(Class<?> cls) {
        jump(cls, "", false);
    }

    /**
     * 跳转Activity
     */
    protected void jump(Class<?> cls, int request) {
        // Starts without extras. The request code comes back through onActivityResult.
        jump(cls, null, request);
    }

    /**
     * 跳转Activity
     */
    protected void jump(Class<?> cls, Bundle bundle, int request) {
        Intent intent = new Intent(this, cls);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        // Unlike the boolean overloads, this path never finishes the current activity.
        startActivityForResult(intent, request);
        overridePendingTransition(R.anim.right_in_anim, R.anim.left_out_anim);
    }


    /**
     * 设置布局资源id
     */
    protected abstract int getLayoutResId();

    /**
     * 初始化view
     */
    protected abstract void initView();

    /**
     * 初始化listener
     */
    protected abstract void initListener();

    /**
     * 初始化data
     */
    protected abstract void initData();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first touch of a gesture is checked, so moves and ups never hide the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            // isShouldHideInput returns false for a null view, so view is non-null when
            // hideSoftInput is reached.
            if (isShouldHideInput(view, ev)) {
                hideSoftInput(view.getWindowToken());
            }
        }
        // The event is always passed on, so the tapped widget still gets its click after the
        // keyboard is hidden.
        return super.dispatchTouchEvent(ev);
    }

    /*
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     */
    protected boolean isShouldHideInput(View v, MotionEvent event) {
        // Only a focused EditText can trigger hiding. Any other focused view, or no focus, keeps
        // the keyboard as it is.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            // Bounds are taken in window coordinates, the same frame as the activity's touch
            // coordinates.
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The comparisons are strict, so a touch on the edge counts as outside. Example: left
            // 100 and width 200 give right 300, and a tap at x = 300 hides the keyboard.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    public void hideSoftInput(IBinder binder) {
        // A null token is ignored, for example when the view is no longer attached to a window.
        if (binder != null) {
            InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
            // HIDE_NOT_ALWAYS leaves a keyboard open that was shown with SHOW_FORCED.
            manager.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Becomes true in onDestroy, so code still holding this activity can check it before touching
     * the UI.
     */
    public boolean isDestroy() {
        return isDestroy;
    }

    protected void hideSoftByFocus() {
        View view = getCurrentFocus();
        // instanceof is false for null, so no focus means nothing to hide.
        if (view instanceof EditText) {
            hideSoftInput(view.getWindowToken());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed and finish() is called directly, so onBackPressed is not reached
            // from the hardware key.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard while the focused view still has a window token.
        hideSoftByFocus();
        PatientApplication.getLibaryApplication().removeActivity(this);
        isDestroy = true;
        EventBus.getDefault().unregister(this);
        // The static dialog is dismissed only if this activity built it. Setting it to null makes
        // the next event rebuild it on a live activity instead of reusing one tied to a destroyed
        // window.
        if (doceorReplaceDialog != null && doceorReplaceDialog.getOwnerActivity() == this) {
            doceorReplaceDialog.dismiss();
            doceorReplaceDialog = null;
        }
        // Same ownership rule as above, for the doctor-return dialog.
        if (doceorReturnDialog != null && doceorReturnDialog.getOwnerActivity() == this) {
            doceorReturnDialog.dismiss();
            doceorReturnDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Reverse slide animation for every finish, including the one triggered by jump with
        // isFinish true.
        overridePendingTransition(R.anim.left_in_anim, R.anim.right_out_anim);
    }

    public void startLoad() {
        // Shows the default message from string resources.
        progressDialog.show(getResources().getString(R.string.data_cquisition_tips));
    }

    public void startLoad(String content) {
        progressDialog.show(content);
    }

    public void endLoad() {
        // Dismissing only a visible dialog makes repeated endLoad calls harmless.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showNeedLoginDialog() {
        if (askReLoginDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ActivitySupport.this);
            builder.setMessage("您的账号在异地登录,是否立即重新登录");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Clears the stored user and closes the tracked activities before opening the
                    // login screen.
                    UserUtils.cleanUserBean();
                    PatientApplication.getLibaryApplication().closeAllAc();
                    jump(LoginFlowActivity.class);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel only closes the prompt. The session data stays untouched.
                    askReLoginDialog.dismiss();
                }
            });
            askReLoginDialog = builder.create();
        }
        askReLoginDialog.show();
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void needLogin(NeedReLoginBean bean) {
        // Every live activity is subscribed, so without this check each one would open its own
        // prompt for a single event.
        if (PatientApplication.getLibaryApplication().getTopActivity() != this) {
            return;
        }
        showNeedLoginDialog();
    }

    /**
     * Static, so one dialog is shared by every activity and stays bound to the activity that built
     * it until that activity is destroyed.
     */
    private static Dialog doceorReplaceDialog;

    /**
     * 医生代班提示框
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void doceorReplace(DoctorReplaceBean bean) {
        // isLeave chooses the substitute notice, which names the replacing doctor. Otherwise the
        // return notice is shown.
        if (bean.isLeave()) {
            showReplaceDialog(bean.getReplaceName());
        } else {
            showDoctorDialog();
        }
    }

    private void showReplaceDialog(String replaceName) {
        initReplaceDialog(replaceName);
        doceorReplaceDialog.show();
    }

    private void initReplaceDialog(String replaceName) {
        TextView tv_message = null;
        // The dialog and its listeners are created only once. Later calls reuse it and update only
        // the message text.
        if (doceorReplaceDialog == null) {
            // The layout is inflated with the application context, while the Dialog below is bound
            // to this activity.
            final View view = LayoutInflater.from(PatientApplication.getLibaryApplication().getApplicationContext()).inflate(R.layout.dialog_replace, null);
            TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
            TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
            tv_message = (TextView) view.findViewById(R.id.tv_message);
            doceorReplaceDialog = new Dialog(this, R.style.Dialog);
            doceorReplaceDialog.setCancelable(false);
            // Recording the owner lets only this activity's onDestroy dismiss and clear the shared
            // field.
            doceorReplaceDialog.setOwnerActivity(this);
            doceorReplaceDialog.setContentView(view);
            WindowManager.LayoutParams peopleWeightParams = doceorReplaceDialog.getWindow().getAttributes();
            // The width comes from the top activity's resources and is written into the dialog's
            // window attributes.
            int dialog_model_edit_w = PatientApplication.getLibaryApplication().getTopActivity().getResources().getDimensionPixelOffset(R.dimen.dialog_model_edit_w);
            peopleWeightParams.width = dialog_model_edit_w;
            //拒绝
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends code 1 for the current user. The dialog is closed from onFinish
                    // instead of on click, so it stays up until the request completes.
                    HttpManager.setDoctor(UserUtils.getUserUid(),UserUtils.getUserToken(),1,new JsonCallBack<DoctorInfoReplaceBean>(DoctorInfoReplaceBean.class) {
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // The null check covers the field being cleared by the owner's
                            // onDestroy while the request was running.
                            if (doceorReplaceDialog != null) {
                                doceorReplaceDialog.dismiss();
                            }
                        }

                        @Override
                        public void onCallBackSuccess(DoctorInfoReplaceBean entity) {
                            CommonUtils.showToast(PatientApplication.getLibaryApplication(),"取消成功");
                        }

                        @Override
                        public void onCallBackError(String message) {
                            CommonUtils.showToast(PatientApplication.getLibaryApplication(),message);
                        }
                    });
                }
            });
            //同意
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends code 2. On success the stored user info is refreshed.
                    HttpManager.setDoctor(UserUtils.getUserUid(),UserUtils.getUserToken(),2,new JsonCallBack<DoctorInfoReplaceBean>(DoctorInfoReplaceBean.class) {
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            if (doceorReplaceDialog != null) {
                                doceorReplaceDialog.dismiss();
                            }
                        }
                        @Override
                        public void onCallBackSuccess(DoctorInfoReplaceBean entity) {
                            CommonUtils.showToast(PatientApplication.getLibaryApplication(),"切换成功");
                            UserUtils.refshUserInfo();
                        }
                        @Override
                        public void onCallBackError(String message) {
                            CommonUtils.showToast(PatientApplication.getLibaryApplication(),message);
                        }
                    });
                }
            });
        } else {
            // 复用已有对话框时重新获取提示文本控件
            tv_message = (TextView) doceorReplaceDialog.findViewById(R.id.tv_message);
        }
        // The reused dialog's findViewById can return null. The message is rewritten on every
        // call, so a reused dialog shows the latest name.
        if (tv_message != null) {
            tv_message.setText("您的主治医生临时有事暂不能在线坐诊，暂由" + replaceName + "代班，请重新预约时间。");
        }
    }

    /**
     * Shared across activities like doceorReplaceDialog and cleared by its owner's onDestroy.
     */
    private static Dialog doceorReturnDialog;

    /**
     * 代班医生提示
     */
    public void showDoctorDialog() {
        // Built once, then reused by later calls from any activity until its activity is destroyed.
        if (doceorReturnDialog == null) {
            initDoctorDialog();
        }
        // Showing a reused dialog keeps its original owner activity and listeners.
        doceorReturnDialog.show();
    }

    private void initDoctorDialog() {
        // Inflated with the top activity as context, while the Dialog itself is bound to this
        // activity.
        final View view = LayoutInflater.from(PatientApplication.getLibaryApplication().getTopActivity()).inflate(R.layout.dialog_replace_two, null);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        doceorReturnDialog = new Dialog(this, R.style.Dialog);
        doceorReturnDialog.setCancelable(false);
        doceorReturnDialog.setOwnerActivity(this);
        doceorReturnDialog.setContentView(view);
        WindowManager.LayoutParams weightLp = doceorReturnDialog.getWindow().getAttributes();
        // Unlike the replace dialog, the width here comes from this activity's resources.
        int dialog_model_edit_w = getResources().getDimensionPixelOffset(R.dimen.dialog_model_edit_w);
        weightLp.width = dialog_model_edit_w;
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends code 3. The dialog closes in onFinish and the user info is refreshed on
                // success.
                HttpManager.setDoctor(UserUtils.getUserUid(),UserUtils.getUserToken(),3,new JsonCallBack<DoctorInfoReplaceBean>(DoctorInfoReplaceBean.class) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Guards against the owner activity having cleared the field before the
                        // response arrives.
                        if (doceorReturnDialog != null) {
                            doceorReturnDialog.dismiss();
                        }
                    }

                    @Override
                    public void onCallBackSuccess(DoctorInfoReplaceBean entity) {
                        CommonUtils.showToast(PatientApplication.getLibaryApplication(),"设置成功");
                        UserUtils.refshUserInfo();
                    }

                    @Override
                    public void onCallBackError(String message) {
                        CommonUtils.showToast(PatientApplication.getLibaryApplication(),message);
                    }
                });
            }
        });
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void checkRealNameCall(CheckRealName bean) {
        // Only the top activity reacts, so a single event starts the real-name screen once.
        if (PatientApplication.getLibaryApplication().getTopActivity() != this) {
            return;
        }
        checkrealName(bean.getIdCard(), bean.getRealName());
    }

    /**
     * 校验实名认证信息，缺失时跳转实名认证页面
     */
    public boolean checkrealName(String idCard, String realName) {
        // If either value is null or empty, all tracked activities are closed and RealNameActivity
        // opens while this one finishes. The method then returns false, and it returns true only
        // when both values are present.
        if (TextUtils.isEmpty(idCard) || TextUtils.isEmpty(realName)) {
            LibaryApplication.getLibaryApplication().closeAllAc();
            jump(RealNameActivity.class, true);
            return false;
        }
        return true;
    }
}
