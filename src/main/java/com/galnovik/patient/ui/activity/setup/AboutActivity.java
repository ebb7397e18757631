/*
 * Fills the about screen with the app's label and its version name, both read through the package
 * manager.
 */
package com.galnovik.patient.ui.activity.setup;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.galnovik.patient.R;
import com.galnovik.patient.ui.base.AppNavigationActivity;

/**
 * 关于我们: app name and version.
 */
public class AboutActivity extends AppNavigationActivity {
    private TextView tv_about_name;
    private TextView tv_about_version;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        tv_about_name = findView(R.id.tv_about_name);
        tv_about_version = findView(R.id.tv_about_version);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        setTitle("关于我们");
        // The label comes from the application info, so it follows the label declared for the app.
        tv_about_name.setText(getApplicationInfo().loadLabel(getPackageManager()));
        try {
            tv_about_version.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // The package looked up is this app's own; if the lookup fails, the version text stays
            // as the layout set it.
            e.printStackTrace();
        }
    }
}
