/*
 * Acts as the launch-time guide: the first run stores a flag in the private "guide" preferences
 * and keeps this screen up, and every later run, like a tap on the login text, moves on to the
 * login screen through the base class jump helper.
 */
package com.galnovik.patient.ui.guidepage;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.galnovik.bttenlibrary.application.BtApplication;
import com.galnovik.bttenlibrary.base.ActivitySupport;
import com.galnovik.patient.R;
import com.galnovik.patient.ui.login.LoginActivity;

public class GuidePageActivity extends ActivitySupport {

    private TextView tv_login;

    @Override
    protected int getLayoutResId() {
        return R.layout.guidepage_layout;
    }

    @Override
    protected void initView() {
        tv_login = (TextView) findView(R.id.tv_login);
    }

    @Override
    protected void initListener() {
        tv_login.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        SharedPreferences sharedPreferences = BtApplication.getApplication().getSharedPreferences("guide", MODE_PRIVATE);
        // A missing key reads as false, so only a run where the flag was never written takes the
        // first branch.
        boolean isFirstGuide = sharedPreferences.getBoolean("isFirstGuide", false);
        if (!isFirstGuide) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("isFirstGuide", true);
            // commit() writes synchronously, so the flag is stored before the user leaves this
            // screen.
            editor.commit();
        } else {
            jump(LoginActivity.class, true);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_login:
                jump(LoginActivity.class, true);
                break;
        }
    }
}
