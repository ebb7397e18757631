/*
 * Turns a fling on a list laid out by ViewPagerLayoutManager into a move of at most one page. The
 * fling is run on the inherited gravity scroller, its projected distance decides whether to
 * advance a page or settle on the current one, and ScrollHelper scrolls there. It reads
 * mRecyclerView and mGravityScroller inherited from CenterSnapHelper.
 */
package com.galnovik.patient.patientlibrary.customview.recyclerviewmanager;

import android.support.v7.widget.RecyclerView;

public class PageSnapHelper extends CenterSnapHelper {

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        ViewPagerLayoutManager layoutManager = (ViewPagerLayoutManager) mRecyclerView.getLayoutManager();
        if (layoutManager == null) return false;
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter == null) return false;
        // A list that is not infinite and already sits at either end returns false, so the fling
        // is not consumed here.
        if (!layoutManager.getInfinite() && (layoutManager.mOffset == layoutManager.getMaxOffset() ||
                layoutManager.mOffset == layoutManager.getMinOffset())) {
            return false;
        }

        final int minFlingVelocity = mRecyclerView.getMinFlingVelocity();
        mGravityScroller.fling(0, 0, velocityX, velocityY,
                Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);

        int targetPos;
        boolean next;
        if (layoutManager.mOrientation == ViewPagerLayoutManager.VERTICAL && Math.abs(velocityY) > minFlingVelocity) {
            int currentPos = layoutManager.getCurrentPositionOffset();
            // The projected distance, scaled by the distance ratio, must exceed one interval to
            // advance. For example, a final Y of 500 with ratio 1 and interval 400 sets next, so
            // the target is the current position plus one; a backward fling projects a negative
            // distance and stays put.
            next = mGravityScroller.getFinalY() * layoutManager.getDistanceRatio() > layoutManager.mInterval;
            targetPos = next ? 1 : 0;
            // In reverse layout the offset is negated before the step is subtracted, so current 3
            // with next gives -3 - 1 = -4.
            if (layoutManager.getReverseLayout()) targetPos = -currentPos - targetPos;
            else targetPos = currentPos + targetPos;
            ScrollHelper.smoothScrollToPosition(mRecyclerView, layoutManager, targetPos);
            return true;
        } else if (layoutManager.mOrientation == ViewPagerLayoutManager.HORIZONTAL && Math.abs(velocityX) > minFlingVelocity) {
            int currentPos = layoutManager.getCurrentPositionOffset();
            next = mGravityScroller.getFinalX() * layoutManager.getDistanceRatio() > layoutManager.mInterval;
            targetPos = next ? 1 : 0;
            if (layoutManager.getReverseLayout()) targetPos = -currentPos - targetPos;
            else targetPos = currentPos + targetPos;
            ScrollHelper.smoothScrollToPosition(mRecyclerView, layoutManager, targetPos);
            return true;
        }
        // A fling slower than the minimum on the layout's axis is still reported as consumed, with
        // no scroll started.
        return true;
    }

}
