/*
 * Supplies a MagicIndicator CommonNavigator with three fixed order-type tab titles and a line
 * indicator under the selected tab. It also turns a tab tap into a page change on the given
 * ViewPager. Each title view stores its index as its tag, and the shared click listener reads it
 * back to call setCurrentItem. As a result, tab i opens page i, so the pager's pages must be in
 * the same order as the titles.
 */
package com.galnovik.patient.ui.activity.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class OrderStateNavigatorAdapter extends CommonNavigatorAdapter {

    private  final String[] curriculumTitleName = {"提问订单","电话订单",
            "视频订单"};
    private final ViewPager mFr_furriculum_view_pager;

    @Override
    public int getCount() {
        // With the fixed array this returns 3: question, phone and video orders.
        return curriculumTitleName == null ? 0 : curriculumTitleName.length;
    }

    public OrderStateNavigatorAdapter(ViewPager fr_furriculum_view_pager) {
        mFr_furriculum_view_pager = fr_furriculum_view_pager;
    }


    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        // This title view blends between the normal and selected colors set below as the pager
        // scrolls between tabs.
        final SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
        simplePagerTitleView.setText(curriculumTitleName[index]);
        simplePagerTitleView.setSelectedColor(Color.parseColor("#0baaff"));
        simplePagerTitleView.setNormalColor(Color.parseColor("#666666"));
        simplePagerTitleView.setTextSize(15);
        // The index is stored as a boxed Integer, and the click listener casts it back to pick the
        // page.
        simplePagerTitleView.setTag(index);
        simplePagerTitleView.setOnClickListener(onClickListener);
        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setColors(Color.parseColor("#0baaff"));
        indicator.setRoundRadius(2);
        indicator.setLineHeight(4);
        // In wrap-content mode the underline is as wide as the title text, not the whole tab.
        indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        return indicator;
    }

    /**
     * One listener is shared by every title view; the tag on the tapped view tells it which page
     * to select.
     */
    private View.OnClickListener onClickListener  = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mFr_furriculum_view_pager.setCurrentItem((Integer) v.getTag());
        }
    };
}
