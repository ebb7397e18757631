package com.galnovik.patient.patientlibrary.customview.recyclerviewmanager;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays items out in one row (or column) like pages: the current item sits in the centre and the
 * list scrolls by an offset in px, item i being centred at offset i * mInterval. Subclasses give
 * the interval and style each item by its distance from the centre. Used with CenterSnapHelper,
 * which snaps to an item and reports page changes.
 */
public abstract class ViewPagerLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    int mOrientation;
    /**
     * Scroll offset in px: 0 centres item 0.
     */
    float mOffset;
    /**
     * Distance in px between the centres of two neighbouring items.
     */
    float mInterval;
    /**
     * Size of an item along / across the orientation, decorations and margins included.
     */
    protected int mDecoratedMeasurement;
    protected int mDecoratedMeasurementInOther;
    OnPageChangeListener onPageChangeListener;

    public ViewPagerLayoutManager(int orientation) {
        mOrientation = orientation;
    }

    /**
     * Centre distance of neighbouring items, called once item sizes are known.
     */
    protected abstract float setInterval();

    /**
     * Styles an item whose centre is targetOffset px from the centre of the list.
     */
    protected abstract void setItemViewProperty(View itemView, float targetOffset);

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    public int getOrientation() {
        return mOrientation;
    }

    /**
     * Items always run from start to end.
     */
    public boolean getReverseLayout() {
        return false;
    }

    /**
     * The list ends at its first and last item (no wrap-around).
     */
    public boolean getInfinite() {
        return false;
    }

    /**
     * The offset moves one px per scrolled px.
     */
    public float getDistanceRatio() {
        return 1f;
    }

    public float getMinOffset() {
        return 0;
    }

    public float getMaxOffset() {
        return Math.max(0, getItemCount() - 1) * mInterval;
    }

    /**
     * The item nearest the centre.
     */
    public int getCurrentPosition() {
        if (getItemCount() == 0 || mInterval == 0) return 0;
        return Math.min(getItemCount() - 1, Math.max(0, getCurrentPositionOffset()));
    }

    public int getCurrentPositionOffset() {
        return mInterval == 0 ? 0 : Math.round(mOffset / mInterval);
    }

    /**
     * Px to scroll to centre the item at position.
     */
    public int getOffsetToPosition(int position) {
        return Math.round((position * mInterval - mOffset) / getDistanceRatio());
    }

    /**
     * Px to scroll to centre the current item.
     */
    public int getOffsetToCenter() {
        return getOffsetToPosition(getCurrentPosition());
    }

    public int getLayoutPositionOfView(View view) {
        return getPosition(view);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        removeAllViews();
        mOffset = 0;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            mOffset = 0;
            return;
        }
        detachAndScrapAttachedViews(recycler);
        // Items are alike: the first one gives the sizes.
        View first = recycler.getViewForPosition(0);
        addView(first);
        measureChildWithMargins(first, 0, 0);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) first.getLayoutParams();
        int width = getDecoratedMeasuredWidth(first) + lp.leftMargin + lp.rightMargin;
        int height = getDecoratedMeasuredHeight(first) + lp.topMargin + lp.bottomMargin;
        mDecoratedMeasurement = mOrientation == HORIZONTAL ? width : height;
        mDecoratedMeasurementInOther = mOrientation == HORIZONTAL ? height : width;
        mInterval = Math.max(1, setInterval());
        mOffset = Math.max(getMinOffset(), Math.min(getMaxOffset(), mOffset));
        layoutItems(recycler);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return mOrientation == HORIZONTAL ? scrollBy(dx, recycler) : 0;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return mOrientation == VERTICAL ? scrollBy(dy, recycler) : 0;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        ScrollHelper.smoothScrollToPosition(recyclerView, this, position);
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        if (getChildCount() == 0 || delta == 0) return 0;
        float target = Math.max(getMinOffset(), Math.min(getMaxOffset(), mOffset + delta * getDistanceRatio()));
        int consumed = Math.round((target - mOffset) / getDistanceRatio());
        mOffset = target;
        layoutItems(recycler);
        return consumed;
    }

    /**
     * Keeps the items that are (partly) inside the list and lays them out around the centre.
     */
    private void layoutItems(RecyclerView.Recycler recycler) {
        int space = mOrientation == HORIZONTAL ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
        int centre = (space - mDecoratedMeasurement) / 2;
        int start = (mOrientation == HORIZONTAL ? getPaddingLeft() : getPaddingTop()) + centre;
        int startInOther = mOrientation == HORIZONTAL ? getPaddingTop() : getPaddingLeft();
        int first = Math.max(0, (int) Math.ceil((mOffset - centre - mDecoratedMeasurement) / mInterval));
        int last = Math.min(getItemCount() - 1, (int) Math.floor((mOffset + space - centre) / mInterval));
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            int position = getPosition(child);
            if (position < first || position > last) removeAndRecycleView(child, recycler);
        }
        for (int position = first; position <= last; position++) {
            View view = findViewByPosition(position);
            if (view == null) {
                view = recycler.getViewForPosition(position);
                addView(view);
                measureChildWithMargins(view, 0, 0);
            }
            float targetOffset = position * mInterval - mOffset;
            int left = start + Math.round(targetOffset);
            if (mOrientation == HORIZONTAL) {
                layoutDecoratedWithMargins(view, left, startInOther, left + mDecoratedMeasurement,
                        startInOther + mDecoratedMeasurementInOther);
            } else {
                layoutDecoratedWithMargins(view, startInOther, left, startInOther + mDecoratedMeasurementInOther,
                        left + mDecoratedMeasurement);
            }
            setItemViewProperty(view, targetOffset);
        }
    }

    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
