/*
 * Binds a list of AreaInfoBean items to rows of the area_item layout, showing each item's area
 * name in item_name.
 */
package com.galnovik.patient.ui.activity.personal.adapter;

import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.httpbean.AreaInfoBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class AreaAdapter extends BaseQuickAdapter<AreaInfoBean, BaseViewHolder> {

    public AreaAdapter() {
        super(R.layout.area_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, AreaInfoBean item) {
        // Only the name is bound; no other bean field appears in the row.
        helper.setText(R.id.item_name,item.getAreaname());
    }
}
