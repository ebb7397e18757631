/*
 * Item decoration that adds a fixed pixel gap under every item, the last one included.
 */
package com.galnovik.patient.patientlibrary.Itemdecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gap of the given size (px) below every row.
 */
public class MyDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public MyDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only bottom is set; RecyclerView resets the other sides to 0 before calling this.
        outRect.bottom = space;
    }
}
