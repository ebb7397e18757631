/*
 * Adapter that ClinicActivity fills with ClinicBean.OutpatientPlan entries through setNewData,
 * giving one row per entry inflated from the clinic_item layout.
 */
package com.galnovik.patient.ui.main.adapter;

import com.galnovik.patient.R;
import com.galnovik.patient.bean.ClinicBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ClinicAdapter extends BaseQuickAdapter<ClinicBean.OutpatientPlan,BaseViewHolder> {
    public ClinicAdapter() {
        super(R.layout.clinic_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClinicBean.OutpatientPlan item) {

    }
}
