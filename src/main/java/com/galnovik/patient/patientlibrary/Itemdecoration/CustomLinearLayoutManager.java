package com.galnovik.patient.patientlibrary.Itemdecoration;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Linear list for lists nested in scrolling pages: it never scrolls vertically itself.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
