/*
 * Drives a single-choice list of payment options whose row layout the caller supplies. setChecked
 * records the selected position in a position-to-flag map and redraws every row. convert then
 * shows the selected marker only on a row whose flag is true.
 */
package com.galnovik.patient.ui.personal.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;

import com.galnovik.patient.R;
import com.galnovik.patient.bean.PayInfoBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;

public class PayAdapter extends BaseQuickAdapter<PayInfoBean,BaseViewHolder> {

    /**
     * Keys are adapter positions; a position that was never set reads as unchecked.
     */
    private HashMap<Integer,Boolean> checked = new HashMap<>();
    public PayAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayInfoBean item) {
        if (getChecked(helper.getLayoutPosition())){
            helper.getView(R.id.selected).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.selected).setVisibility(View.GONE);
        }

        helper.setText(R.id.tv_name, item.getName())
            .setBackgroundRes(R.id.img, item.getImg());
    }


    /**
     * Writes a flag for every current row. For example, pos 2 with 4 rows gives false, false,
     * true, false, and a pos outside the range leaves all rows false.
     */
    public void setChecked(int pos){
        for (int i = 0; i < getData().size(); i++) {
            if (i==pos){
                checked.put(i,true);
            }else{
                checked.put(i,false);
            }
        }
        notifyDataSetChanged();
    }

    private boolean getChecked(int pos){
        return checked.get(pos)!=null && checked.get(pos);
    }
}
