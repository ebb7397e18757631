/*
 * Shows the first-run guide pages in a ViewPager, then hands off to LoginFlowActivity. onCreate
 * hides the navigation bar, records through SPUtils that the app has been opened, and sets each
 * per-screen guide flag to true. It then wires up the pager and the open button. The button is
 * visible only on the last page, and tapping it starts the login screen and finishes this one.
 */
package com.galnovik.patient.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.engine.adapter.home.GuideAcViewPagerAdapter;
import com.galnovik.patient.patientlibrary.commonutils.SPUtils;
import com.galnovik.patient.ui.activity.login.LoginFlowActivity;

public class GuideActivity extends Activity {

    private ViewPager ac_guide_vp;
    private ImageView iv_ac_guide_open;
    private GuideAcViewPagerAdapter guideAcViewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        hideBottomUIMenu();

        // These values are written as soon as the guide is created, so they are set even if the
        // user leaves before reaching the last page.
        SPUtils.put(PatientApplication.getLibaryApplication(), "IS_OPENED", true);

        SPUtils.put(PatientApplication.getLibaryApplication(), "IS_SHOW_HOMEFR_GUIDE", true);
        SPUtils.put(PatientApplication.getLibaryApplication(), "IS_SHOW_FOLLOWUPDOCE_FR_GUIDE", true);
        SPUtils.put(PatientApplication.getLibaryApplication(), "IS_SHOW_DOCTORLIST_FR_GUIDE", true);
        SPUtils.put(PatientApplication.getLibaryApplication(), "IS_SHOW_DOCTORINFO_AC_GUIDE", true);
        SPUtils.put(PatientApplication.getLibaryApplication(), "IS_SHOW_SEETING_AC_GUIDE", true);
        ac_guide_vp= (ViewPager) findViewById(R.id.ac_guide_vp);
        iv_ac_guide_open= (ImageView) findViewById(R.id.iv_ac_guide_open);

        initVp();

        initListener();
    }

    private void initVp() {
        guideAcViewPagerAdapter = new GuideAcViewPagerAdapter(this);
        ac_guide_vp.setAdapter(guideAcViewPagerAdapter);
    }

    private void initListener() {
        ac_guide_vp.addOnPageChangeListener(simpleOnPageChangeListener);
        iv_ac_guide_open.setOnClickListener(onClickListener);
    }

    ViewPager.SimpleOnPageChangeListener simpleOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // position is zero-based: with 3 pages the button shows only at position 2, and moving
            // back to an earlier page hides it again. INVISIBLE keeps the button's layout space,
            // so the page does not shift.
            iv_ac_guide_open.setVisibility(guideAcViewPagerAdapter.getCount() == (position + 1) ? View.VISIBLE : View.INVISIBLE);

        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(GuideActivity.this, LoginFlowActivity.class));
            // finish removes the guide from the back stack, so pressing Back on the login screen
            // does not return here.
            finish();
        }
    };

    /**
     * 底部虚拟按键的隐藏
     */
    protected void hideBottomUIMenu() {
        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists from API 19 on; on older versions the navigation
        // bar is left as it is. In sticky mode a swipe shows the bar briefly, then it hides again.
        if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }
}
