/*
 * Adapter over strings for a row layout supplied by the caller. convert leaves every row as
 * inflated, so only the layout's own content shows.
 */
package com.galnovik.patient.ui.order.adapter;

import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class OrderDetailsTextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public OrderDetailsTextAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
    }
}
