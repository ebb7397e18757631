/*
 * Draws a grey header strip carrying the index tag above the first row of every tag group.
 * getItemOffsets reserves the strip's height above those rows, onDraw paints the strips inside the
 * lists, and onDrawOver paints the first visible row's group header on top at the list's top edge.
 * Every decision depends on mDatas matching the adapter's rows position for position, sorted and
 * tagged as IndexBarDataHelper leaves them.
 */
package com.galnovik.patient.patientlibrary.customview.indexbar.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.galnovik.patient.patientlibrary.customview.indexbar.bean.BaseIndexPinyinBean;

import java.util.List;

/**
 * Draws a letter header above the first row of each index tag group and keeps the current
 * group's header pinned at the top of the list (pushed up by the next one).
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {

    /**
     * Adapter positions index directly into this list, so it must hold the rows the adapter shows,
     * in the same order.
     */
    private List<? extends BaseIndexPinyinBean> mDatas;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTitleHeight;
    private final int mPaddingLeft;
    private final int mBackgroundColor = Color.parseColor("#F2F2F2");
    private final int mTextColor = Color.parseColor("#999999");

    public SuspensionDecoration(Context context, List<? extends BaseIndexPinyinBean> datas) {
        mDatas = datas;
        // A 30 dp header height, 15 dp text inset and 14 sp text size, converted to pixels for the
        // current screen.
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        mPaddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
    }

    /**
     * The replacement list is used from the next offset and draw pass.
     */
    public void setmDatas(List<? extends BaseIndexPinyinBean> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only group-starting rows get the header height as a top offset; the header is drawn into
        // that space.
        if (hasTitle(parent.getChildAdapterPosition(view))) {
            outRect.set(0, mTitleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The layout position is used to index mDatas so it matches the row the child was laid
            // out for.
            int position = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition();
            if (hasTitle(position)) {
                // The header sits just above the child's top margin, filling the space reserved in
                // getItemOffsets.
                int top = child.getTop() - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin - mTitleHeight;
                drawTitle(c, parent, top, mDatas.get(position).getBaseIndexTag());
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) return;
        // The pinned header shows the group of the first visible child.
        View child = parent.getChildAt(0);
        int position = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition();
        if (mDatas == null || position < 0 || position >= mDatas.size()) return;
        String tag = mDatas.get(position).getBaseIndexTag();
        if (tag == null) return;
        int top = parent.getPaddingTop();
        // The last row of a group pushes the pinned header up as it leaves.
        if (hasTitle(position + 1) && child.getBottom() < top + mTitleHeight) {
            // For example, with top padding 0, header height 90 and the group's last row ending at
            // bottom 60, top becomes -30, so the header is pushed a third of the way out of view.
            top = child.getBottom() - mTitleHeight;
        }
        drawTitle(c, parent, top, tag);
    }

    private boolean hasTitle(int position) {
        // Positions outside the list have no header, so checking position + 1 after the last row
        // is harmless.
        if (mDatas == null || position < 0 || position >= mDatas.size()) return false;
        String tag = mDatas.get(position).getBaseIndexTag();
        // A row starts a group when it is the first row or when its tag differs from the previous
        // row's tag; a null tag never gets a header.
        return tag != null && (position == 0 || !tag.equals(mDatas.get(position - 1).getBaseIndexTag()));
    }

    private void drawTitle(Canvas c, RecyclerView parent, int top, String tag) {
        mPaint.setColor(mBackgroundColor);
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mTitleHeight, mPaint);
        mPaint.setColor(mTextColor);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Ascent is negative, so subtracting half of (ascent + descent) moves the baseline down
        // until the glyphs are centred vertically in the strip.
        float baseline = top + mTitleHeight / 2f - (fm.ascent + fm.descent) / 2;
        c.drawText(tag, parent.getPaddingLeft() + mPaddingLeft, baseline, mPaint);
    }
}
