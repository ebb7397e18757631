package com.galnovik.patient.patientlibrary.Itemdecoration;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid for lists nested in scrolling pages: it never scrolls vertically itself.
 */
public class CustomGrildeLayoutManager extends GridLayoutManager {

    public CustomGrildeLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
