/*
 * Loads a page bundled in assets into a WebView when the type extra is "4".
 */
package com.galnovik.patient.ui.activity.setup;

import android.webkit.WebView;

import com.galnovik.patient.R;
import com.galnovik.patient.ui.base.AppNavigationActivity;

/**
 * Web page chosen by the "type" extra; "4" is the service agreement shipped in assets.
 */
public class SingleWebActivity extends AppNavigationActivity {
    private WebView web_single;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_single_web;
    }

    @Override
    protected void initView() {
        web_single = findView(R.id.web_single);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        String type = getIntent().getStringExtra("type");
        // Null-safe compare: a missing extra or any other type leaves the title unset and the
        // WebView empty.
        if ("4".equals(type)) {
            setTitle("服务协议");
            web_single.loadUrl("file:///android_asset/service_agreement.html");
        }
    }
}
