/*
 * Runs the home screen: three tab fragments share one container and are switched by showTab, with
 * tab buttons and guide overlays all routed through onClick. initView recovers or creates the
 * fragments before initData shows tab 0 and starts the chat login, so showTab never sees a null
 * fragment. Each guide overlay is tied to a SharedPreferences flag through SPUtils: showing it
 * reads the flag, and a tap writes false. A HomeNeedResfhBean event on the main thread reloads the
 * stored user info.
 */
package com.galnovik.patient.ui.activity.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.patientlibrary.commonutils.CommonUtils;
import com.galnovik.patient.patientlibrary.commonutils.SPUtils;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.eventbus.HomeNeedResfhBean;
import com.galnovik.patient.ui.base.ActivitySupportByFragment;
import com.galnovik.patient.ui.fragment.home.DoctorFragment;
import com.galnovik.patient.ui.fragment.home.HomePageFragment;
import com.galnovik.patient.ui.fragment.home.MineFragment;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home screen: hosts the home, doctor and mine tabs, logs the user into the chat server and shows
 * each tab's one-time guide.
 */
public class HomeActivity extends ActivitySupportByFragment {
    /**
     * Index i of TAGS, fragments and tabs refers to the same tab; the tag is what lets
     * findFragmentByTag find a restored fragment.
     */
    private static final String[] TAGS = {"home_page", "home_doctor", "home_mine"};
    private Fragment[] fragments = new Fragment[3];
    private TextView[] tabs = new TextView[3];
    private ImageView iv_home_guide;
    private ImageView iv_home_doctor_guide;
    private ImageView iv_home_seeting_guide;
    /**
     * -1 matches no tab, so the first showTab(0) is not skipped by the same-index check.
     */
    private int currentIndex = -1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initView() {
        tabs[0] = findView(R.id.tv_home_tab_home);
        tabs[1] = findView(R.id.tv_home_tab_doctor);
        tabs[2] = findView(R.id.tv_home_tab_mine);
        iv_home_guide = findView(R.id.iv_home_guide);
        iv_home_doctor_guide = findView(R.id.iv_home_doctor_guide);
        iv_home_seeting_guide = findView(R.id.iv_home_seeting_guide);
        // After a restart the fragment manager has already restored the tabs; reuse them.
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < TAGS.length; i++) {
            fragments[i] = fm.findFragmentByTag(TAGS[i]);
        }
        // Only tabs the manager did not restore are created; a restored one is kept, so it is not
        // added a second time.
        if (fragments[0] == null) fragments[0] = new HomePageFragment();
        if (fragments[1] == null) fragments[1] = new DoctorFragment();
        if (fragments[2] == null) fragments[2] = new MineFragment();
    }

    @Override
    protected void initListener() {
        for (TextView tab : tabs) {
            // All tabs and guides share one listener, this activity, and onClick tells them apart
            // by view id.
            tab.setOnClickListener(this);
        }
        iv_home_guide.setOnClickListener(this);
        iv_home_doctor_guide.setOnClickListener(this);
        iv_home_seeting_guide.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Tab 0 is shown before the login starts; the login result does not affect the tabs.
        showTab(0);
        easeLogin();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_home_tab_home:
                showTab(0);
                break;
            case R.id.tv_home_tab_doctor:
                showTab(1);
                break;
            case R.id.tv_home_tab_mine:
                showTab(2);
                break;
            case R.id.iv_home_guide:
                closeGuide(iv_home_guide, "IS_SHOW_HOMEFR_GUIDE");
                break;
            case R.id.iv_home_doctor_guide:
                closeGuide(iv_home_doctor_guide, "IS_SHOW_DOCTORLIST_FR_GUIDE");
                break;
            case R.id.iv_home_seeting_guide:
                closeGuide(iv_home_seeting_guide, "IS_SHOW_SEETING_AC_GUIDE");
                break;
        }
    }

    /**
     * Each tab is added once and then only shown or hidden, so it keeps its state.
     */
    private void showTab(int index) {
        // Tapping the current tab builds no transaction.
        if (index == currentIndex) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                if (fragments[i].isAdded()) {
                    ft.show(fragments[i]);
                } else {
                    // Added with its tag the first time it is shown, so a later restore can find
                    // it; tabs that are never shown are never added.
                    ft.add(R.id.fl_home_content, fragments[i], TAGS[i]);
                }
            } else if (fragments[i].isAdded()) {
                ft.hide(fragments[i]);
            }
            // The chosen tab is marked selected and the other two are cleared in the same pass.
            tabs[i].setSelected(i == index);
        }
        // commitAllowingStateLoss lets a switch go through even after the state was saved; such a
        // switch may be lost on restore, and currentIndex is updated either way.
        ft.commitAllowingStateLoss();
        currentIndex = index;
    }

    public void showHomeGuide() {
        showGuide(iv_home_guide, "IS_SHOW_HOMEFR_GUIDE");
    }

    public void showDoctorFrGuide() {
        showGuide(iv_home_doctor_guide, "IS_SHOW_DOCTORLIST_FR_GUIDE");
    }

    public void showSeetingUpGuide() {
        showGuide(iv_home_seeting_guide, "IS_SHOW_SEETING_AC_GUIDE");
    }

    /**
     * The flags are written by GuideActivity on first run; a tap clears the flag for good.
     */
    private void showGuide(ImageView guide, String key) {
        // Reads the flag on each call, so a guide that was already closed stays hidden when asked
        // again.
        guide.setVisibility(SPUtils.getBoolean(this, key) ? View.VISIBLE : View.GONE);
    }

    private void closeGuide(ImageView guide, String key) {
        guide.setVisibility(View.GONE);
        // Writes with the application context; false keeps showGuide from showing this overlay
        // again.
        SPUtils.put(PatientApplication.getLibaryApplication(), key, false);
    }

    /**
     * 环信登录, with the account stored at login. A session of another account is closed first.
     */
    private void easeLogin() {
        String easeName = UserUtils.getUserEaseName();
        // No stored chat account means no login attempt.
        if (TextUtils.isEmpty(easeName)) {
            return;
        }
        if (EMClient.getInstance().isLoggedInBefore()) {
            // Already logged in as this account, so nothing more is needed.
            if (easeName.equals(EMClient.getInstance().getCurrentUser())) {
                return;
            }
            EMClient.getInstance().logout(true);
        }
        // The result comes back through EMCallBack; success and progress are ignored.
        EMClient.getInstance().login(easeName, UserUtils.getUserEasePwd(), new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, final String message) {
                // The error callback is not assumed to run on the UI thread, so the toast with the
                // server's message is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.showToast(PatientApplication.getLibaryApplication(), "聊天服务登录失败：" + message);
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * A bind or follow changed: the stored login record (bound doctor) is reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void homeNeedResfh(HomeNeedResfhBean bean) {
        UserUtils.refshUserInfo();
    }
}
