/*
 * Binds each AreaInfoBean to the area_item layout in a BaseQuickAdapter list, writing only its
 * area name into the item_name text view.
 */
package com.galnovik.patient.ui.personal.adapter;

import com.galnovik.patient.R;
import com.galnovik.patient.bean.AreaInfoBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class AreaAdapter extends BaseQuickAdapter<AreaInfoBean,BaseViewHolder> {


    public AreaAdapter() {
        super(R.layout.area_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, AreaInfoBean item) {
        helper.setText(R.id.item_name,item.getAreaname());
    }
}
