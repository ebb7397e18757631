/*
 * Serves a list of ready-made views as ViewPager pages, where each page's key object is the view
 * itself. instantiateItem adds the view to the pager and destroyItem removes it again.
 */
package com.galnovik.patient.patientlibrary.customview.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages are the given views, in list order.
 */
public class CommonViewPagerAdapter extends PagerAdapter {

    /**
     * The caller's list is kept by reference, so changes to it reach the pager only after setDatas
     * or notifyDataSetChanged.
     */
    private List<View> datas;

    public CommonViewPagerAdapter(List<View> datas) {
        this.datas = datas;
    }

    /**
     * Replaces the pages (the list may be the same one, changed) and refreshes the pager.
     */
    public void setDatas(List<View> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = datas.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // A view still in the list moves to its current index, while a removed view gives
        // POSITION_NONE so the pager drops it after a refresh. For example, once a view is removed
        // from the list, indexOf returns -1.
        int position = datas.indexOf(object);
        return position >= 0 ? position : POSITION_NONE;
    }
}
