/*
 * Scrolls a list laid out by ViewPagerLayoutManager to a target position. It asks the manager for
 * the pixel distance to that position and smooth-scrolls by it along the layout's axis. The
 * view-based entry first resolves a child view to its layout position.
 */
package com.galnovik.patient.patientlibrary.customview.recyclerviewmanager;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ScrollHelper {


    static void smoothScrollToPosition(RecyclerView recyclerView, ViewPagerLayoutManager layoutManager, int targetPos) {
        // The distance is relative to the current offset, so the list glides by that many pixels
        // rather than jumping to an adapter position.
        int pxToPosition = layoutManager.getOffsetToPosition(targetPos);
        if (layoutManager.getOrientation() == ViewPagerLayoutManager.VERTICAL) {
            recyclerView.smoothScrollBy(0, pxToPosition);
        } else {
            recyclerView.smoothScrollBy(pxToPosition, 0);
        }
    }


    /**
     * 让RecyclerView平滑地滚动到targetView所在的位置
     *
     * @param recyclerView 需要逼近的RecyclerView
     * @param targetView   被逼近的View
     */
    public static void smoothScrollToTargetView(RecyclerView recyclerView, View targetView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof ViewPagerLayoutManager))
            return;
        ViewPagerLayoutManager viewPagerLayoutManager = (ViewPagerLayoutManager) layoutManager;
        int targetPos = viewPagerLayoutManager.getLayoutPositionOfView(targetView);
        smoothScrollToPosition(recyclerView, viewPagerLayoutManager, targetPos);
    }
}
