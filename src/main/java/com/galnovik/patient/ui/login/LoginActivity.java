/*
 * Signs the user in to two services in turn. First the app server through HttpManager.Login, then
 * the chat service through EMClient using the returned ease name and the same password, and only
 * after both does it open MainActivity. Before that, initData runs checkPermission. On Android 6
 * and later it requests any missing phone-state, storage, camera and audio permissions. Once all
 * of them are held, it fills the form from the saved account and skips the form when a chat
 * session and a saved account already exist. A progress dialog spans the whole login and is
 * dismissed on each ending path.
 */
package com.galnovik.patient.ui.login;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.galnovik.bttenlibrary.base.ActivitySupport;
import com.galnovik.bttenlibrary.base.bean.ResponseBase;
import com.galnovik.bttenlibrary.http.CallBackDatas;
import com.galnovik.bttenlibrary.util.LogUtil;
import com.galnovik.bttenlibrary.util.SharePreferenceUtils;
import com.galnovik.bttenlibrary.util.ShowToast;
import com.galnovik.bttenlibrary.util.VerificationUtil;
import com.galnovik.patient.R;
import com.galnovik.patient.application.MyApplication;
import com.galnovik.patient.bean.LoginBean;
import com.galnovik.patient.http.subscriber.HttpManager;
import com.galnovik.patient.ui.forget.HomeForgetActivity;
import com.galnovik.patient.ui.main.MainActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录
 */

public class LoginActivity extends ActivitySupport{
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.tv_forgetpwd)
    TextView tvForgetpwd;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.rl_account)
    LinearLayout rlAccount;
    @BindView(R.id.rl_pwd)
    LinearLayout rlPwd;

    private ProgressDialog pd; //提示进度条
    /**
     * Holds the chat-login error text, the code followed directly by the message, so the Runnable
     * posted to the UI thread can read it.
     */
    private String error;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int GetCode_Permission = 100;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        pd = new ProgressDialog(this);
        // The dialog cannot be hidden by a tap outside it while a request is running.
        pd.setCanceledOnTouchOutside(false);

    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        checkPermission();

    }



    /**
     * 登录
     *
     * @param phone
     * @param pwd
     */
    private void login(final String phone, final String pwd) {
        pd.setMessage("正在登录...");
        pd.show();
        // A non-empty LoginBean has its fields written to preferences under fixed keys and set on
        // MyApplication before the chat login starts. An empty bean ends the attempt with a
        // failure toast.
        HttpManager.Login(phone, pwd, new CallBackDatas<LoginBean>() {
            @Override
            public void onSuccess(ResponseBase t) {
                LoginBean loginBean = (LoginBean) t;
                if (VerificationUtil.noEmpty(loginBean)) {
                    SharePreferenceUtils.savePreferences("phone",phone);
                    SharePreferenceUtils.savePreferences("uid", loginBean.getUid());
                    SharePreferenceUtils.savePreferences("token",loginBean.getToken());
                    SharePreferenceUtils.savePreferences("mobile",loginBean.getMobile());
                    SharePreferenceUtils.savePreferences("ename",loginBean.getEase_name());
                    SharePreferenceUtils.savePreferences("did",loginBean.getDoctor_id());
                    SharePreferenceUtils.savePreferences("name",loginBean.getRealname());
                    SharePreferenceUtils.savePreferences("img",loginBean.getImage());
                    SharePreferenceUtils.savePreferences("age",loginBean.getAge());

                    MyApplication.getInstance().setmLoginBean(loginBean);
                    // The chat account is the ease name from the server, but the password is the
                    // one the user typed, so both logins use the same password.
                    easeLogin(loginBean.getEase_name(), pwd);

                } else {
                    pd.dismiss();
                    ShowToast.showToast("登录失败");
                }
            }

            @Override
            public void onFail(String failMsg) {
                ShowToast.showToast(failMsg);
                pd.dismiss();
            }
        });
    }

    /**
     * 环信登录
     */
    private void easeLogin(String account, String pwd) {
                  // Success and error both post their work to the UI thread with runOnUiThread
                  // before touching the dialog, toasts or navigation.
                  EMClient.getInstance().login(account, pwd, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                pd.dismiss();
                                // Push delivery is resumed if it had been stopped, before moving
                                // on to the main screen.
                                if (JPushInterface.isPushStopped(getApplicationContext())){
                                    JPushInterface.resumePush(getApplicationContext());
                                }
                                ShowToast.showToast("登录成功");
                                jump(MainActivity.class, true);
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                        pd.dismiss();
                    }

                    @Override
                    public void onError(int code, String message) {
                        error=code+message;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pd.dismiss();
                                ShowToast.showToast(error);
                            }
                        });
                    }
                });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // backCount keeps counting over the activity's life. The first back press shows the
            // exit hint and the second calls MyApplication.exit(). Returning true consumes the
            // key, so the default back handling does not run.
            backCount++;
            if (backCount == 2) {
                MyApplication.getInstance().exit();
            } else {
                ShowToast.showToast(this, "再按一次退出程序");
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private int backCount = 0;
    @OnClick({R.id.btn_login, R.id.tv_forgetpwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login://登录
                // Both fields must pass VerificationUtil.validator before anything is saved.
                // saveAccount stores the account and password, which checkPermission later reads
                // back as getAccount()[0] and [1].
                if (!VerificationUtil.validator(etAccount)){
                    ShowToast.showToast("请输入您的手机号");
                    return;
                }
                if (!VerificationUtil.validator(etPwd)){
                    ShowToast.showToast("请输入您的密码");
                    return;
                }
                SharePreferenceUtils.saveAccount(getEditText(etAccount), getEditText(etPwd));
                login(getEditText(etAccount), getEditText(etPwd));
                break;
            case R.id.tv_forgetpwd:
                jump(HomeForgetActivity.class);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the progress dialog from outliving its window when the activity is
        // destroyed during a request.
        pd.dismiss();
    }

    /**
     * 检查权限
     */
    private void checkPermission() {
        List<String> permissionsList = new ArrayList<String>();
        // From API 23, permissions are granted at run time, so only the missing ones are
        // collected. If any are missing, the prefill and auto-login wait for
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (LoginActivity.this.checkSelfPermission(
                    Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (LoginActivity.this.checkSelfPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (LoginActivity.this.checkSelfPermission(
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.CAMERA);
            }
            if (LoginActivity.this.checkSelfPermission(
                    Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.RECORD_AUDIO);
            }
            if (permissionsList.size() != 0) {
                LoginActivity.this.requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                         GetCode_Permission);
            } else {
                LogUtil.e("/已经不是第一次,已经有权限","permissionsList.size()==0");
                // Fills the form from the saved account, then skips it when the chat client
                // reports an earlier login and a saved account exists.
                if (SharePreferenceUtils.getAccount() != null){
                    etAccount.setText(SharePreferenceUtils.getAccount()[0]);
                    etPwd.setText(SharePreferenceUtils.getAccount()[1]);
                }
                if (EMClient.getInstance().isLoggedInBefore()&&SharePreferenceUtils.getAccount()!=null){
                    if (JPushInterface.isPushStopped(getApplicationContext())){
                        JPushInterface.resumePush(getApplicationContext());
                    }
                    jump(MainActivity.class, true);
                }
            }

        } else {
            // Below API 23, permissions come with installation, so the same prefill and auto-login
            // run straight away.
            if (SharePreferenceUtils.getAccount() != null){
                etAccount.setText(SharePreferenceUtils.getAccount()[0]);
                etPwd.setText(SharePreferenceUtils.getAccount()[1]);
            }
            if (EMClient.getInstance().isLoggedInBefore()&&SharePreferenceUtils.getAccount()!=null){
                if (JPushInterface.isPushStopped(getApplicationContext())){
                    JPushInterface.resumePush(getApplicationContext());
                }
                jump(MainActivity.class, true);
            }
        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {

            case GetCode_Permission:
                // grantResults is not read item by item. The four permissions are queried again,
                // and all of them must be held to reach the prefill and auto-login path.
                if (grantResults.length > 0
                        && LoginActivity.this.checkSelfPermission(
                        Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                        && LoginActivity.this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED
                        && LoginActivity.this.checkSelfPermission(Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED
                        && LoginActivity.this.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_GRANTED){

                    if (SharePreferenceUtils.getAccount() != null){
                        etAccount.setText(SharePreferenceUtils.getAccount()[0]);
                        etPwd.setText(SharePreferenceUtils.getAccount()[1]);
                    }
                    if (EMClient.getInstance().isLoggedInBefore()&&SharePreferenceUtils.getAccount()!=null){
                        if (JPushInterface.isPushStopped(getApplicationContext())){
                            JPushInterface.resumePush(getApplicationContext());
                        }
                        jump(MainActivity.class, true);
                    }
                }else {
                    // If any permission is still refused, a dialog offers either the app's
                    // settings page or exiting the app.
                    android.support.v7.app.AlertDialog.Builder builder=new android.support.v7.app.AlertDialog.Builder(this);
                    builder.setTitle("权限申请");
                    builder.setMessage("在设置-应用-随医-权限中开启权限,以正常使用随医功能");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            getAppDetailSettingIntent(LoginActivity.this);
                        }
                    });
                    builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            MyApplication.getInstance().exit();
                        }
                    });
                    builder.show();
                }
                break;

        }
    }

    /**
     * 打开应用详情
     */
    private void getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and later open the standard application-details settings screen for this package.
        // API 8 and below use the settings app's InstalledAppDetails screen with the package name
        // as an extra. FLAG_ACTIVITY_NEW_TASK is added in both cases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(intent);
    }

}
