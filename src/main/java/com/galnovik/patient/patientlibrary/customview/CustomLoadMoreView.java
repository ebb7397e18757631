package com.galnovik.patient.patientlibrary.customview;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.galnovik.patient.patientlibrary.R;

/**
 * List footer for BaseQuickAdapter load-more: loading spinner, "tap to retry" on failure, and an
 * end-of-list note.
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.custom_load_more_view;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.custom_load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.custom_load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.custom_load_more_end;
    }
}
