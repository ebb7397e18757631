/*
 * Draws 27 index labels, "A" to "Z" and then "#", in equal vertical slots. While the bar is
 * pressed, the touched slot's label appears in the hint TextView and the list jumps to the first
 * row with that tag. Scrolling only works once the layout manager and a list sorted and tagged by
 * IndexBarDataHelper have been set. The setters return the bar so calls can be chained.
 */
package com.galnovik.patient.patientlibrary.customview.indexbar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galnovik.patient.patientlibrary.customview.indexbar.bean.BaseIndexPinyinBean;
import com.galnovik.patient.patientlibrary.customview.indexbar.helper.IndexBarDataHelper;

import java.util.List;

/**
 * Letter side bar A-Z and "#". Touching a letter shows it in the hint view and scrolls the list to
 * the first row with that index tag.
 */
public class IndexBar extends View {

    /**
     * The labels follow the order sortSourceDatas produces, with "#" last.
     */
    private static final String[] INDEX_STRING = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", IndexBarDataHelper.OTHER_TAG};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Callers sort and tag their rows with this helper so the tags match these labels.
     */
    private final IndexBarDataHelper dataHelper = new IndexBarDataHelper();
    private TextView mPressedShowTextView;
    private LinearLayoutManager mLayoutManager;
    private List<? extends BaseIndexPinyinBean> mSourceDatas;

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#666666"));
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public IndexBar setmPressedShowTextView(TextView mPressedShowTextView) {
        this.mPressedShowTextView = mPressedShowTextView;
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager mLayoutManager) {
        this.mLayoutManager = mLayoutManager;
        return this;
    }

    /**
     * The rows the list shows, already sorted by getDataHelper().sortSourceDatas.
     */
    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> mSourceDatas) {
        this.mSourceDatas = mSourceDatas;
        return this;
    }

    public IndexBarDataHelper getDataHelper() {
        return dataHelper;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Labels are drawn centre-aligned on the middle of the padded content width.
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        for (int i = 0; i < INDEX_STRING.length; i++) {
            float centreY = getPaddingTop() + itemHeight * i + itemHeight / 2;
            // Each label's baseline is moved so the glyphs are centred on its slot's centre line.
            canvas.drawText(INDEX_STRING[i], x, centreY - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(Color.parseColor("#33000000"));
                // The touch y picks a slot: with a height of 540 and no padding each slot is 20
                // px, so y = 45 gives index 2, "C".
                int index = (int) ((event.getY() - getPaddingTop()) / itemHeight());
                // Touches above or below the bar clamp to the first or last label, so the index
                // never leaves the array.
                index = Math.max(0, Math.min(INDEX_STRING.length - 1, index));
                showIndex(INDEX_STRING[index]);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // Lifting, cancelling or any other action clears the pressed look and hides the hint.
            default:
                setBackgroundColor(Color.TRANSPARENT);
                if (mPressedShowTextView != null) mPressedShowTextView.setVisibility(GONE);
                return true;
        }
    }

    private void showIndex(String index) {
        if (mPressedShowTextView != null) {
            mPressedShowTextView.setVisibility(VISIBLE);
            mPressedShowTextView.setText(index);
        }
        if (mLayoutManager == null || mSourceDatas == null) return;
        // The search stops at the first row with the tag; if no row has it the hint still shows
        // but the list does not move.
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (index.equals(mSourceDatas.get(i).getBaseIndexTag())) {
                // An offset of 0 puts the row at the top of the list.
                mLayoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }

    private float itemHeight() {
        // Float division spreads the padded height evenly over all 27 labels.
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) INDEX_STRING.length;
    }
}
