/*
 * Feeds a ViewPager a fixed list of fragments, with position i showing the i-th one.
 */
package com.galnovik.patient.ui.activity.order.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galnovik.patient.ui.base.BaseSupportFragment;

import java.util.List;

/**
 * One page per fragment, in list order.
 */
public class CommonViewPagerFragmentAdapter extends FragmentPagerAdapter {
    /**
     * The caller's list itself, read again on each getItem and getCount call.
     */
    private List<BaseSupportFragment> fragments;

    public CommonViewPagerFragmentAdapter(FragmentManager fm, List<BaseSupportFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // An out-of-range position throws from List.get.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
