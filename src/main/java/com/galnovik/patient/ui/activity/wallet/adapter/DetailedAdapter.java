/*
 * Binds wallet ledger rows, filling each row's title, time and signed amount from a
 * DetailedDataBean into the layout given to the constructor.
 */
package com.galnovik.patient.ui.activity.wallet.adapter;

import android.support.annotation.LayoutRes;

import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.httpbean.DetailedBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class DetailedAdapter extends BaseQuickAdapter<DetailedBean.DetailedDataBean, BaseViewHolder> {

    public DetailedAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DetailedBean.DetailedDataBean item) {
        helper.setText(R.id.tv_type,item.getTitle()).setText(R.id.tv_date,item.getAddtime());
        // Type 0 gets a plus sign and every other type a minus sign, so type 1 with money 50 shows
        // -50; the money value is shown as received, with no formatting.
        if (item.getType()==0){
            helper.setText(R.id.tv_money,"+"+item.getMoney());
        }else {
            helper.setText(R.id.tv_money,"-"+item.getMoney());
        }
    }
}
