/*
 * Serves as the base for the app's fragment-hosting activities (a SupportActivity). onCreate sets
 * the soft-input mode, adds the activity to the application's activity list, runs the subclass
 * hooks for layout, views, listeners and data in that order, then registers on the default
 * EventBus; onDestroy undoes those registrations. In between it offers navigation helpers that
 * carry one string or int extra under fixed keys and use slide animations, and it hides the
 * keyboard on taps outside a focused EditText. It also reacts to three bus events: forced
 * re-login, attending-doctor changes and missing real-name data. The two doctor dialogs are
 * static, so one instance is shared across activities until its owning activity is destroyed.
 */
package com.galnovik.patient.ui.base;

import android.app.ActivityManager;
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
import com.galnovik.patient.patientlibrary.eventbus.DoctorReplaceBean;
import com.galnovik.patient.patientlibrary.eventbus.NeedReLoginBean;
import com.galnovik.patient.patientlibrary.httpbean.CheckRealName;
import com.galnovik.patient.patientlibrary.httpbean.DoctorInfoReplaceBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.ui.activity.login.LoginFlowActivity;
import com.galnovik.patient.ui.activity.realname.RealNameActivity;

import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class ActivitySupportByFragment extends SupportActivity implements View.OnClickListener {
    protected static final int MULTIPLE_CLICK_TIMEOUT = 300;
    protected static final int PAGE_START = 1;
    protected static final int PAGE_NUM = 10;
    protected static final int REQUEST_SETTING = 0x200;
    /**
     * Extra keys written by the int and String jump overloads, so a started activity finds the
     * passed value under KEY or KEY_STR.
     */
    protected static final String KEY = "activity_num";
    protected static final String KEY_STR = "activity_str";
    protected View tempView;
    protected long lastClickTime;
    private boolean isDestroy = false;// 如果activity已经被销毁，则为true,否则为false。
    /**
     * Re-login prompt, built once per activity the first time it is needed and reused on later
     * events.
     */
    private AlertDialog askReLoginDialog;
    /**
     * Static, so one dialog instance is shared by all activities of this type; onDestroy clears it
     * only in the activity that owns it, and the next call then builds a fresh one.
     */
    private static Dialog doceorReplaceDialog;
    private static Dialog doceorReturnDialog;
    private boolean isInit = false;// 代表已经初始化

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        //输入法弹出时平移窗口,并默认隐藏软键盘
        getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN );
        // The activity joins the application's activity list before the subclass hooks run.
        PatientApplication.getLibaryApplication().addActivity( this );
        init();
        // Registration follows initData(), so bus events reach only an activity whose views are
        // already bound.
        EventBus.getDefault().register( this );
    }

    //始终使用默认配置,不随系统设置(如字体大小)变化
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Runs on every call, so each resource lookup repeats the reset; the default Configuration
        // is applied to the Resources object before it is returned.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration( configuration, resources.getDisplayMetrics() );
        return resources;
    }

    /**
     * The layout comes from getLayoutResId() before initView(), so subclasses can look up views
     * there; initListener() then wires them, and initData() runs last.
     */
    private void init() {
        isInit = true;
        setContentView( getLayoutResId() );
        initView();
        initListener();
        initData();
    }

    /**
     * 设置沉浸式状态栏
     * @param on true:沉浸
     */
    protected void setTranslucentStatus( boolean on ) {
        // FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices leave the window untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // Only that bit is set or cleared and the other window flags keep their values; the
            // change takes effect through setAttributes.
            if (on) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            win.setAttributes( winParams );
        }
    }

    // ======================================================================
    protected abstract int getLayoutResId();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    /**
     * Unchecked cast to the caller's expected type: a view of another class fails with
     * ClassCastException where the result is assigned, and an id that is not found gives null.
     */
    protected <T extends View> T findView( int viewId ) {
        return (T) findViewById( viewId );
    }

    /**
     * Returns the trimmed text, or an empty string when the view is null.
     */
    protected String getTextView( TextView textView ) {
        if (textView == null) {
            return "";
        }
        return textView.getText().toString().trim();
    }

    /**
     * Returns the trimmed text, or s when the view is null or holds only whitespace; for example "
     * " gives s and " 12 " gives "12".
     */
    protected String getEditText( EditText editview, String s ) {
        if (editview == null) {
            return s;
        }
        if (TextUtils.isEmpty( editview.getText().toString().trim() )) {
            return s;
        }
        return editview.getText().toString().trim();
    }

    /**
     * Activity跳转
     * @param cls 要跳转到的Activity
     * @param bundle 要传递的数据
     */
    protected void jump( Class<?> cls, Bundle bundle, boolean isFinish ) {
        // Core of the jump overloads that don't expect a result: a null bundle adds no extras, the
        // slide animation is set right after startActivity, and with isFinish this activity closes
        // after the new one has started.
        Intent intent = new Intent( this, cls );
        if (bundle != null) {
            intent.putExtras( bundle );
        }
        startActivity( intent );
        overridePendingTransition( R.anim.right_in_anim, R.anim.left_out_anim );
        if (isFinish) {
            this.finish();
        }
    }

    /**
     * Activity跳转
     * @param cls 要跳转到的Activity
     * @param str 传递的字符串
     */
    protected void jump( Class<?> cls, String str, boolean isFinish ) {
        // Wraps the string under KEY_STR; the boolean-only and no-flag overloads pass an empty
        // string here, so their target still receives a KEY_STR extra.
        Bundle bundle = new Bundle();
        bundle.putString( KEY_STR, str );
        jump( cls, bundle, isFinish );
    }

    /**
     * Activity跳转
     * @param cls 要跳转到的Activity
     * @param num 传递的int数据
     */
    protected void jump( Class<?> cls, int num, boolean isFinish ) {
        // Wraps num under KEY; the two-argument (Class, int) overload treats its int as a request
        // code, so passing a number as an extra needs the isFinish argument.
        Bundle bundle = new Bundle();
        bundle.putInt( KEY, num );
        jump( cls, bundle, isFinish );
    }

    /**
     * Activity跳转
     * @param cls 要跳转到的Activity
     */
    protected void jump( Class<?> cls, boolean isFinish ) {
        jump( cls, "", isFinish );
    }

    /**
     * Activity跳转
     * @param cls 要跳转到的Activity
     */
    protected void jump( Class<?> cls, String string ) {
        jump( cls, string, false );
    }

    /**
     * Activity跳转
     * @param cls 要跳转到的Activity
     */
    protected void jump( Class<?> cls ) {
        jump( cls, "", false );
    }

    /**
     * Activity跳转
     * @param cls 要跳转到的Activity
     */
    protected void jump( Class<?> cls, int requestCode ) {
        // Starts the activity for a result with no extras; the int here is the request code, not a
        // KEY value.
        jump( cls, null, requestCode );
    }

    /**
     * Activity跳转
     * @param cls 要跳转到的Activity
     */
    protected void jump( Class<?> cls, Bundle bundle, int requestCode ) {
        // Same as the bundle jump but goes through startActivityForResult, so onActivityResult
        // receives requestCode; this variant never finishes the current activity.
        Intent intent = new Intent( this, cls );
        if (bundle != null) {
            intent.putExtras( bundle );
        }
        startActivityForResult( intent, requestCode );
        overridePendingTransition( R.anim.right_in_anim, R.anim.left_out_anim );
    }

    /**
     * 添加了点击屏幕，可以自动隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent( MotionEvent ev ) {
        // Checked only on ACTION_DOWN, so moves and releases don't trigger hiding again; the event
        // is always passed on, so the tapped view still gets the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput( v, ev )) {
                hideSoftInput( v.getWindowToken() );
            }
        }
        return super.dispatchTouchEvent( ev );
    }

    /**
     * 是否隐藏键盘
     * @param v 当前焦点
     * @param event 触摸事件
     * @return 判断结果
     */
    protected boolean isShouldHideInput( View v, MotionEvent event ) {
        // Only a focused EditText counts; no focus or any other view keeps the keyboard. Its
        // window position and size give a box, and a touch strictly inside keeps the keyboard:
        // with left 10, width 100, top 200 and height 50, a tap at x 50, y 220 returns false and
        // one at y 300 returns true; a tap exactly on an edge counts as outside.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow( l );
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 隐藏键盘
     * @param token 当前焦点的token
     */
    public void hideSoftInput( IBinder token ) {
        // A null token is ignored; HIDE_NOT_ALWAYS leaves a keyboard that was shown with
        // SHOW_FORCED on screen.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE );
            im.hideSoftInputFromWindow( token, InputMethodManager.HIDE_NOT_ALWAYS );
        }
    }

    // =====================================================================================

    /**
     * 判断服务是否开启
     * @param mContext 上下文
     * @param className 服务的类名
     * @return 服务是否在运行
     */
    public boolean isServiceRunning( Context mContext, String className ) {
        boolean isRunning = false;
        // Looks only at the first 100 running services the system reports and matches the full
        // class name exactly, so a service beyond that count, or one given by its simple name,
        // reads as not running.
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService( Context.ACTIVITY_SERVICE );
        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices( 100 );
        if (serviceList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get( i ).service.getClassName().equals( className )) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }


    /**
     * Becomes true inside onDestroy, before the superclass teardown runs, and never goes back to
     * false.
     */
    public boolean isDestroy() {
        return isDestroy;
    }

    // =====================================================================================
    /** 把键盘隐藏起来 **/
    protected void hideSoftByFocus() {
        // Hides the keyboard only when the focused view is an EditText; with no focus,
        // getCurrentFocus gives null, which fails the instanceof check.
        View view = getCurrentFocus();
        if (view instanceof EditText) {
            hideSoftInput( view.getWindowToken() );
        }
    }

    /***** 按下返回按钮，直接关闭当前页面 ***/
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        // Back always finishes this activity and consumes the key, so the superclass back handling
        // never runs for it; other keys take the default path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown( keyCode, event );
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard while the window still exists, then removes the activity from the
        // application list, marks it destroyed and stops bus delivery.
        hideSoftByFocus();
        PatientApplication.getLibaryApplication().removeActivity( this );
        isDestroy = true;
        EventBus.getDefault().unregister( this );
        // The shared dialogs are dismissed and cleared only when getOwnerActivity() returns this
        // activity; a dialog with another owner stays up.
        if (doceorReplaceDialog != null && doceorReplaceDialog.getOwnerActivity() == this) {
            doceorReplaceDialog.dismiss();
            doceorReplaceDialog = null;
        }
        if (doceorReturnDialog != null && doceorReturnDialog.getOwnerActivity() == this) {
            doceorReturnDialog.dismiss();
            doceorReturnDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the back key's and jump with isFinish, ends with the reverse
        // slide animation.
        overridePendingTransition( R.anim.left_in_anim, R.anim.right_out_anim );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void needLogin( NeedReLoginBean needReLoginBean ) {
        // Every registered activity receives the event on the main thread, but only the one at the
        // top of the application's stack shows the prompt, so one dialog appears.
        if (PatientApplication.getLibaryApplication().getTopActivity() != this) {
            return;
        }
        showNeedLoginDialog();
    }

    private void showNeedLoginDialog() {
        // Built once and reused. Confirming clears the stored user, calls closeAllAc() and opens
        // LoginFlowActivity; cancelling only dismisses.
        if (askReLoginDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder( this );
            builder.setMessage( "您的账号在异地登录,是否立即重新登录" );
            builder.setPositiveButton( "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick( DialogInterface dialog, int which ) {
                    UserUtils.cleanUserBean();
                    PatientApplication.getLibaryApplication().closeAllAc();
                    jump( LoginFlowActivity.class );
                }
            } );
            builder.setNegativeButton( "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick( DialogInterface dialog, int which ) {
                    askReLoginDialog.dismiss();
                }
            } );
            askReLoginDialog = builder.create();
        }
        askReLoginDialog.show();
    }

    /**主治医生变化**/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doceorReplace( DoctorReplaceBean doctorReplaceBean ) {
        // There is no top-activity check here, so each registered activity reacts. isLeave()
        // chooses the substitute-doctor dialog with the substitute's name; otherwise the
        // doctor-returned dialog is shown. Both dialogs are static, so these calls reuse one
        // instance.
        if (doctorReplaceBean.isLeave()) {
            showReplaceDialog( doctorReplaceBean.getReplaceName() );
        } else {
            showDoctorDialog();
        }
    }

    /** 显示更换医生dialog **/
    private void showReplaceDialog( String name ) {
        initReplaceDialog( name );
        doceorReplaceDialog.show();
    }

    /** 初始化dialog **/
    private void initReplaceDialog( String name ) {
        // The dialog and its listeners are built only when no shared instance exists; later calls,
        // from this or another activity, only rewrite the message, which is why tv_message is
        // looked up again from the dialog after the block.
        TextView cancel = null;
        TextView sure = null;
        TextView tv_message = null;
        if (doceorReplaceDialog == null) {
            View view = LayoutInflater.from( PatientApplication.getLibaryApplication().getApplicationContext() ).inflate( R.layout.dialog_replace, null );
            cancel = (TextView) view.findViewById( R.id.tv_cancel );
            sure = (TextView) view.findViewById( R.id.tv_confirm );
            tv_message = (TextView) view.findViewById( R.id.tv_message );
            doceorReplaceDialog = new Dialog( this, R.style.Dialog );
            doceorReplaceDialog.setCancelable( false );
            doceorReplaceDialog.setContentView( view );
            WindowManager.LayoutParams lp = doceorReplaceDialog.getWindow().getAttributes();
            // The width comes from the top activity's resources; the dialog is not cancelable, so
            // only its two buttons close it, each from its request's onFinish.
            lp.width = PatientApplication.getLibaryApplication().getTopActivity().getResources().getDimensionPixelOffset( R.dimen.dialog_model_edit_w );
            cancel.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    // Cancel sends 1 and confirm sends 2, together with the stored user id and
                    // token; each result shows a toast, and only a successful confirm refreshes
                    // the user info.
                    HttpManager.setDoctor( UserUtils.getUserUid(), UserUtils.getUserToken(), 1, new JsonCallBack<DoctorInfoReplaceBean>( DoctorInfoReplaceBean.class ) {
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            if (doceorReplaceDialog != null) doceorReplaceDialog.dismiss();
                        }

                        @Override
                        public void onCallBackSuccess( DoctorInfoReplaceBean doctorInfoReplaceBean ) {
                            CommonUtils.showToast( PatientApplication.getLibaryApplication(), "取消成功" );
                        }

                        @Override
                        public void onCallBackError( String msg ) {
                            CommonUtils.showToast( PatientApplication.getLibaryApplication(), msg );
                        }
                    } );
                }
            } );
            sure.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    HttpManager.setDoctor( UserUtils.getUserUid(), UserUtils.getUserToken(), 2, new JsonCallBack<DoctorInfoReplaceBean>( DoctorInfoReplaceBean.class ) {
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            if (doceorReplaceDialog != null) doceorReplaceDialog.dismiss();
                        }

                        @Override
                        public void onCallBackSuccess( DoctorInfoReplaceBean doctorInfoReplaceBean ) {
                            CommonUtils.showToast( PatientApplication.getLibaryApplication(), "切换成功" );
                            UserUtils.refshUserInfo();
                        }

                        @Override
                        public void onCallBackError( String msg ) {
                            CommonUtils.showToast( PatientApplication.getLibaryApplication(), msg );
                        }
                    } );
                }
            } );
        }
        tv_message = (TextView) doceorReplaceDialog.findViewById( R.id.tv_message );
        if (tv_message != null) {
            // The substitute's name is inserted into the fixed message each time the dialog is
            // shown.
            tv_message.setText( "您的主治医生临时有事暂不能在线坐诊，暂由" + name + "代班，请重新预约时间。" );
        }
    }

    /** 主治医生返回 **/
    public void showDoctorDialog() {
        // Created only when no shared instance exists; otherwise the existing one, which may have
        // been built by another activity, is shown again.
        if (doceorReturnDialog == null) {
            initDoctorDialog();
        }
        doceorReturnDialog.show();
    }

    private void initDoctorDialog() {
        TextView sure = null;
        // Inflated with the top activity as context, while the Dialog is constructed with this
        // activity; its single button sends 3 with the user id and token, refreshes the user info
        // on success and dismisses the dialog in onFinish.
        View view = LayoutInflater.from( PatientApplication.getLibaryApplication().getTopActivity() ).inflate( R.layout.dialog_replace_two, null );
        sure = (TextView) view.findViewById( R.id.tv_confirm );
        doceorReturnDialog = new Dialog( this, R.style.Dialog );
        doceorReturnDialog.setCancelable( false );
        doceorReturnDialog.setContentView( view );
        WindowManager.LayoutParams lp = doceorReturnDialog.getWindow().getAttributes();
        lp.width = getResources().getDimensionPixelOffset( R.dimen.dialog_model_edit_w );
        sure.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                HttpManager.setDoctor( UserUtils.getUserUid(), UserUtils.getUserToken(), 3, new JsonCallBack<DoctorInfoReplaceBean>( DoctorInfoReplaceBean.class ) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (doceorReturnDialog != null) doceorReturnDialog.dismiss();
                    }

                    @Override
                    public void onCallBackSuccess( DoctorInfoReplaceBean doctorInfoReplaceBean ) {
                        CommonUtils.showToast( PatientApplication.getLibaryApplication(), "设置成功" );
                        UserUtils.refshUserInfo();
                    }

                    @Override
                    public void onCallBackError( String msg ) {
                        CommonUtils.showToast( PatientApplication.getLibaryApplication(), msg );
                    }
                } );
            }
        } );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkRealNameCall( CheckRealName checkRealName ) {
        // Only the top activity acts on the event, so the real-name redirect happens once.
        if (PatientApplication.getLibaryApplication().getTopActivity() != this) {
            return;
        }
        checkrealName( checkRealName.getIdCard(), checkRealName.getRealName() );
    }

    /**
     * Returns true only when both values are non-empty; otherwise it calls closeAllAc(), opens
     * RealNameActivity and returns false. For example, an empty id card with a filled-in name
     * still redirects.
     */
    public boolean checkrealName( String idcard, String userName ) {
        if (!TextUtils.isEmpty( idcard ) && !TextUtils.isEmpty( userName )) {
            return true;
        } else {
            LibaryApplication.getLibaryApplication().closeAllAc();
            jump( RealNameActivity.class );
            return false;
        }
    }


}
