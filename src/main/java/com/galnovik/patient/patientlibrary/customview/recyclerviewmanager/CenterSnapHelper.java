/*
 * Snaps a ViewPagerLayoutManager list so an item ends up centred and reports page events.
 * attachToRecyclerView registers the same instance as the list's fling listener and one scroll
 * listener. onFling works out the item nearest where a fling would stop and scrolls there. The
 * scroll listener forwards every scroll state change and, once the list stops after moving, either
 * finishes the snap or reports the selected page. Both handlers do nothing for other layout
 * managers.
 */
package com.galnovik.patient.patientlibrary.customview.recyclerviewmanager;

import android.support.v7.widget.RecyclerView;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * Snaps a ViewPagerLayoutManager list so an item ends up centred: a fling travels to the item
 * nearest where it would stop, and any scroll that ends off-centre is finished to the nearest
 * item. When the list comes to rest on an item the layout manager's OnPageChangeListener gets
 * onPageSelected.
 */
public class CenterSnapHelper extends RecyclerView.OnFlingListener {

    protected RecyclerView mRecyclerView;
    /**
     * Used only to calculate how far a fling would travel; it never animates the list.
     */
    protected Scroller mGravityScroller;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        // Records that the list moved since the last idle, so an idle with no movement neither
        // snaps nor reports a page.
        private boolean mScrolled = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (!(recyclerView.getLayoutManager() instanceof ViewPagerLayoutManager)) return;
            ViewPagerLayoutManager layoutManager = (ViewPagerLayoutManager) recyclerView.getLayoutManager();
            ViewPagerLayoutManager.OnPageChangeListener listener = layoutManager.onPageChangeListener;
            // Every state change is passed on, whether or not it leads to a snap.
            if (listener != null) listener.onPageScrollStateChanged(newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE && mScrolled) {
                mScrolled = false;
                int delta = layoutManager.getOffsetToCenter();
                // An off-centre stop starts a snap scroll; the page is reported only at an idle
                // where the current item is already centred.
                if (delta != 0) {
                    ScrollHelper.smoothScrollToPosition(recyclerView, layoutManager, layoutManager.getCurrentPosition());
                } else if (listener != null) {
                    listener.onPageSelected(layoutManager.getCurrentPosition());
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dx != 0 || dy != 0) mScrolled = true;
        }
    };

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (mRecyclerView == recyclerView) return;
        if (mRecyclerView != null) {
            // The old list loses this helper's listeners before the new one is set.
            mRecyclerView.removeOnScrollListener(mScrollListener);
            mRecyclerView.setOnFlingListener(null);
        }
        mRecyclerView = recyclerView;
        if (mRecyclerView != null) {
            // A list that already has a fling listener, for example another snap helper, is
            // refused.
            if (mRecyclerView.getOnFlingListener() != null) {
                throw new IllegalStateException("An instance of OnFlingListener already set.");
            }
            mRecyclerView.addOnScrollListener(mScrollListener);
            mRecyclerView.setOnFlingListener(this);
            mGravityScroller = new Scroller(mRecyclerView.getContext(), new DecelerateInterpolator());
        }
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        // Returning false lets RecyclerView run its own fling.
        if (!(mRecyclerView.getLayoutManager() instanceof ViewPagerLayoutManager)) return false;
        ViewPagerLayoutManager layoutManager = (ViewPagerLayoutManager) mRecyclerView.getLayoutManager();
        // With no adapter or no items there is nothing to snap to.
        if (mRecyclerView.getAdapter() == null || layoutManager.getItemCount() == 0) return false;
        // At either end the list's own fling runs; the snap follows when it stops.
        if (layoutManager.mOffset == layoutManager.getMaxOffset() || layoutManager.mOffset == layoutManager.getMinOffset()) {
            return false;
        }
        int velocity = layoutManager.mOrientation == ViewPagerLayoutManager.HORIZONTAL ? velocityX : velocityY;
        // The speed along the scroll axis must reach the list's minimum fling speed; a slower
        // fling is left to the list, and the snap happens when it stops.
        if (Math.abs(velocity) < mRecyclerView.getMinFlingVelocity()) return false;
        // Runs a simulated fling from 0 with no bounds, only to read how far it would travel.
        mGravityScroller.fling(0, 0, velocityX, velocityY,
                Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
        int distance = layoutManager.mOrientation == ViewPagerLayoutManager.HORIZONTAL
                ? mGravityScroller.getFinalX() : mGravityScroller.getFinalY();
        float offset = layoutManager.mOffset + distance * layoutManager.getDistanceRatio();
        // The target is the nearest item to the projected offset: offset 250 plus distance 230
        // with interval 200 gives 480 / 200 = 2.4, so item 2.
        int targetPos = Math.round(offset / layoutManager.mInterval);
        // Clamped so a strong fling stops at the first or last item.
        targetPos = Math.max(0, Math.min(layoutManager.getItemCount() - 1, targetPos));
        ScrollHelper.smoothScrollToPosition(mRecyclerView, layoutManager, targetPos);
        // Returning true tells RecyclerView the fling is handled, so it does not run its own.
        return true;
    }
}
