/*
 * Shows one outpatient plan per row as a time text and a place.
 */
package com.galnovik.patient.engine.adapter.home;

import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.httpbean.ClinicBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ClinicAdapter extends BaseQuickAdapter<ClinicBean.DataBean.OutpatientPlanBean, BaseViewHolder> {

    public ClinicAdapter( ) {
        super(R.layout.clinic_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClinicBean.DataBean.OutpatientPlanBean item) {
        // Joins application and daytime with no separator between them.
        helper.setText(R.id.tv_time, item.getApplication() + item.getDaytime());
        helper.setText(R.id.tv_place, item.getPlace());
    }
}
