/*
 * List adapter over strings that uses a layout supplied by the caller and binds nothing into its
 * rows.
 */
package com.galnovik.patient.ui.order.adapter;

import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class OrderDetailsImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public OrderDetailsImgAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
    }

    /**
     * Always reports six rows, whatever data has been added.
     */
    @Override
    public int getItemCount() {
        return 6;
    }
}
