/*
 * Shows the user's orders as three swipeable pages (ask, phone and video orders) under a
 * MagicIndicator tab strip that follows the ViewPager. initView looks up the views and builds the
 * pager, its fragments and the tab navigator. initData uses that pager to open on the page index
 * passed under SHOW_ORDER_KEY, so it needs initView to have run first. The toolbar back button,
 * the only view wired to this activity's click handler, closes the screen.
 */
package com.galnovik.patient.ui.activity.order.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovik.patient.R;
import com.galnovik.patient.engine.PatientApplication;
import com.galnovik.patient.ui.activity.order.OrderAcConstance;
import com.galnovik.patient.ui.activity.order.adapter.CommonViewPagerFragmentAdapter;
import com.galnovik.patient.ui.activity.order.adapter.OrderStateNavigatorAdapter;
import com.galnovik.patient.ui.activity.order.fragment.AskOrderFragment;
import com.galnovik.patient.ui.activity.order.fragment.PhoneOrderFragment;
import com.galnovik.patient.ui.activity.order.fragment.VideoOrderFragment;
import com.galnovik.patient.ui.base.ActivitySupportByFragment;
import com.galnovik.patient.ui.base.BaseSupportFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class AllOrderListActivity extends ActivitySupportByFragment {

    private ImageView iv_toolbar_back;
    /**
     * Holds the three order-list fragments; its page index is what SHOW_ORDER_KEY selects.
     */
    private ViewPager mAc_orderlist_state_view_pager;
    /**
     * Tab strip, bound to the pager in initNavigator so scrolling and selection stay in step.
     */
    private MagicIndicator mAc_orderlist_state_magic_indicator;

    @Override
    protected void initView() {
        iv_toolbar_back = (ImageView) findViewById(R.id.iv_toolbar_back);
        TextView toolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        toolbarTitle.setText("订单");
        mAc_orderlist_state_magic_indicator = (MagicIndicator) findViewById(R.id.ac_orderlist_state_magic_indicator);
        mAc_orderlist_state_view_pager = (ViewPager) findViewById(R.id.ac_orderlist_state_view_pager);

        initNavigator();
    }

    /**
     * Builds the pages and the tab strip and links them, then spaces the tabs apart with an
     * invisible divider.
     */
    private void initNavigator() {

        // The tab adapter is given the pager itself rather than the fragment list.
        OrderStateNavigatorAdapter orderStateNavigatorAdapter = new OrderStateNavigatorAdapter(mAc_orderlist_state_view_pager);
        List<BaseSupportFragment> fragments = new ArrayList<>();
        AskOrderFragment askOrderFragment = new AskOrderFragment();
        PhoneOrderFragment phoneOrderFragment = new PhoneOrderFragment();
        // The add order fixes the page positions: 0 ask, 1 phone, 2 video, the same values as
        // ASK_ORDER_TYPE, PHONE_ORDER_TYPE and VIDEO_ORDER_TYPE.
        fragments.add(askOrderFragment);
        fragments.add(phoneOrderFragment);
        fragments.add(new VideoOrderFragment());
        CommonViewPagerFragmentAdapter adapter = new CommonViewPagerFragmentAdapter(getSupportFragmentManager(), fragments);

        mAc_orderlist_state_view_pager.setAdapter(adapter);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(orderStateNavigatorAdapter);

        mAc_orderlist_state_magic_indicator.setNavigator(commonNavigator);

        // Forwards the pager's scroll and page-selected events to the indicator, so the
        // highlighted tab tracks swipes.
        ViewPagerHelper.bind(mAc_orderlist_state_magic_indicator, mAc_orderlist_state_view_pager);

        // The title container is only created once the navigator is attached to the indicator, so
        // this has to come after setNavigator.
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable with no color set is transparent, so this divider only adds space;
        // overriding the intrinsic width gives a 50dp gap between tabs, e.g. 100px on a
        // density-2.0 screen.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(PatientApplication.getLibaryApplication(),50);
            }
        });
    }


    @Override
    protected void initListener() {
        iv_toolbar_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        // With no extras the pager stays on page 0; a missing key also reads as 0, the ask page,
        // and ViewPager clamps an index past the last page to page 2.
        if (extras != null){
            int showIndex = extras.getInt(OrderAcConstance.SHOW_ORDER_KEY);
            mAc_orderlist_state_view_pager.setCurrentItem(showIndex);
        }
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view registered here, so any click closes the screen.
        finish();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_all_order_list;
    }
}
