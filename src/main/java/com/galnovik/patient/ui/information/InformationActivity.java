/*
 * Hosts two tabs over one content container: a notice list and an article list, each a lazily
 * created fragment. On start the notice fragment replaces the container and the notice tab is
 * marked selected. A tab tap first hides the fragment of the tab recorded in currIndex and adds or
 * shows the new one, then updates currIndex, the selected states, the search icon and the type
 * code. The search icon opens the search screen with that type code.
 */
package com.galnovik.patient.ui.information;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovik.patient.ui.base.ActivitySupport;
import com.galnovik.patient.patientlibrary.commonutils.DisplayUtil;
import com.galnovik.patient.R;
import com.galnovik.patient.ui.information.fragment.FragmentArticle;
import com.galnovik.patient.ui.information.fragment.FragmentList;

public class InformationActivity extends ActivitySupport {

    private static final int INDEX_NOTICE = 0;
    private static final int INDEX_ARTICLE = 1;
    private RelativeLayout rl_title;
    private ImageView img_back;
    private ImageView img_search;
    private TextView tv_notice;
    private TextView tv_article;
    private FragmentList fragmentList;
    private FragmentArticle fragmentArticle;
    /**
     * Index of the tab whose fragment is showing; the fragment-based switch reads it to decide
     * which fragment to hide.
     */
    private int currIndex = 0;
    /**
     * Content type code handed to the search screen: 2 while the notice tab is selected, 1 for the
     * article tab.
     */
    private int type;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_information;
    }

    @Override
    protected void initView() {
        type = 2;
        rl_title = (RelativeLayout) findView(R.id.rl_title);
        img_back = (ImageView) findView(R.id.img_back);
        img_search = (ImageView) findView(R.id.img_search);
        tv_notice = (TextView) findView(R.id.tv_notice);
        tv_article = (TextView) findView(R.id.tv_article);
    }

    @Override
    protected void initListener() {
        img_back.setOnClickListener(this);
        img_search.setOnClickListener(this);
        tv_notice.setOnClickListener(this);
        tv_article.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initToolbar();
        setDefaultFragment();
        // Only marks the notice tab; the fragment itself was already placed by setDefaultFragment.
        switchFragment(INDEX_NOTICE);
    }

    /**
     * 设置ToolBar
     */
    private void initToolbar() {
        if (Build.VERSION.SDK_INT >= 19) {
            //获取actionBar设置的高度
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_title.getLayoutParams();
            // The cast above requires the title bar's parent to be a LinearLayout. With a 48 px
            // bar and a 24 px status bar, the bar grows to 72 px and its children start 24 px
            // down, beneath the status bar.
            int statusBarHeight = DisplayUtil.getStatusBarHeight(this);
            //toolbar加上状态栏高度
            layoutParams.height += statusBarHeight;
            rl_title.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    /**
     * Updates only the tab state, not the fragments. The search icon is visible only on the
     * article tab, so a search launched from the icon carries type 1.
     */
    private void switchFragment(int index) {
        currIndex = index;
        if (index == INDEX_NOTICE) {
            type = 2;
            tv_notice.setSelected(true);
            tv_article.setSelected(false);
            img_search.setVisibility(View.GONE);
        } else {
            type = 1;
            tv_notice.setSelected(false);
            tv_article.setSelected(true);
            img_search.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_search:
                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                jump(SearchInformationActivity.class, bundle, false);
                break;
            case R.id.tv_notice:
                if (fragmentList == null) {
                    fragmentList = new FragmentList();
                }
                // The fragment switch must run before the index switch, because it uses the old
                // currIndex to pick the fragment to hide; swapping them would leave the old
                // fragment visible.
                switchFragment(fragmentList);
                switchFragment(INDEX_NOTICE);
                break;
            case R.id.tv_article:
                if (fragmentArticle == null) {
                    fragmentArticle = new FragmentArticle();
                }
                switchFragment(fragmentArticle);
                switchFragment(INDEX_ARTICLE);
                break;
        }
    }

    /**
     * Picks the fragment of the current tab as the one to hide, creating it if needed, and hands
     * both to the two-argument switch. Tapping the tab that is already shown passes the same
     * fragment as both arguments.
     */
    private void switchFragment(Fragment to) {
        if (currIndex == INDEX_NOTICE) {
            if (fragmentList == null) {
                fragmentList = new FragmentList();
            }
            switchFragment(fragmentList, to);
        } else {
            if (fragmentArticle == null) {
                fragmentArticle = new FragmentArticle();
            }
            switchFragment(fragmentArticle, to);
        }
    }

    //按钮点击时
    public void switchFragment(Fragment from, Fragment to) {
        if (from == null || to == null) {
            return;
        }
        // The fade transition applies to the hide and add or show steps. commit() is used here,
        // unlike the default setup, so a switch after state has been saved throws instead of being
        // dropped.
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        if (!to.isAdded()) {
            // 如果to没有调用过add(),则先隐藏from并添加to
            ft.hide(from).add(R.id.fl_content, to).commit();
        } else {
            // 如果to已经调用过add()，直接隐藏from并显示to
            ft.hide(from).show(to).commit();
        }
    }

    /**
     * 设置默认的Fragment
     */
    private void setDefaultFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (fragmentList == null) {
            fragmentList = new FragmentList();
        }
        // replace clears whatever the container holds before adding the notice fragment;
        // commitAllowingStateLoss lets this go through even if state was already saved, at the
        // cost of the change possibly being lost on restore.
        transaction.replace(R.id.fl_content, fragmentList);
        transaction.commitAllowingStateLoss();
    }

}
