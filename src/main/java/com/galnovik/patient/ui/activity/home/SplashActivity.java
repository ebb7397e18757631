/*
 * Shows a launch screen that asks for phone-state, storage, camera and microphone permissions,
 * then routes to the guide, home or login screen. The next step runs whether permissions are
 * granted or denied; a denial only adds a toast. onCreate also resets the resource configuration
 * to defaults and hides the navigation bar.
 */
package com.galnovik.patient.ui.activity.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.SPUtils;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.ui.activity.login.LoginFlowActivity;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class SplashActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startSAskPermission();
        setDefaultResource();
        hideBottomUIMenu();
    }
    /**
     * 隐藏虚拟按键
     */
    protected void hideBottomUIMenu() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // for new api versions.
            View decorView = getWindow().getDecorView();
            // Immersive sticky lets the bar reappear on a swipe and hide again by itself.
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }
    public void startSAskPermission(){
        AndPermission.with(this)
                .permission(Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        startNext();
                    }
                }).onDenied(new Action() {
            @Override
            public void onAction(List<String> permissions) {
                CommonUtils.showToast(PatientApplication.getLibaryApplication(),"请授予APP需要的权限以保证功能正常使用");
                // Denial still continues to the next screen after the toast.
                startNext();
            }
        }).start();
    }
    private void startNext(){
        // IS_OPENED reading false sends the user to the guide first; otherwise a logged-in user
        // gets a user-info refresh and the home screen, and anyone else the login flow.
        boolean isIS_OPENED = SPUtils.getBoolean(this, "IS_OPENED");
        if(!isIS_OPENED){
            startActivity(new Intent(this,GuideActivity.class));
        }else if (UserUtils.isLogin()){
            UserUtils.refshUserInfo();
            startActivity(new Intent(this,HomeActivity.class));
        }else {
            startActivity(new Intent(this,LoginFlowActivity.class));
        }
        // The splash finishes in every branch, so back from the next screen does not return here.
        finish();
    }
    public void setDefaultResource(){
        Resources resource = getResources();
        Configuration configuration = new Configuration();
        // setToDefaults resets values such as font scale to 1, so the system font size does not
        // alter this app's layouts.
        configuration.setToDefaults();
        resource.updateConfiguration(configuration, resource.getDisplayMetrics());
    }
}
