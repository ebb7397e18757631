package com.galnovik.patient.patientlibrary.customview.calendar.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of month pages. Page CURRENT_DAY_INDEX is the current month, each page to the right one
 * month later.
 */
public class MonthPager extends ViewPager {

    public static final int CURRENT_DAY_INDEX = 1000;

    private int viewHeight;

    public MonthPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fixes the pager's height in px (a ViewPager cannot wrap its pages).
     */
    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
        requestLayout();
    }

    public int getCurrentPosition() {
        return getCurrentItem();
    }

    /**
     * Moves by offset months (-1 back, 1 forward).
     */
    public void selectOtherMonth(int offset) {
        setCurrentItem(getCurrentItem() + offset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (viewHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }
}
