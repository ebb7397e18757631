/*
 * List adapter for payment options that shows one row as selected. setChecked rewrites a
 * position-to-flag map and redraws every row. convert reads that map to show or hide each row's
 * selected marker, beside the option's name and icon.
 */
package com.galnovik.patient.ui.activity.personal.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;

import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.httpbean.PayInfoBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;

public class PayAdapter extends BaseQuickAdapter<PayInfoBean, BaseViewHolder> {
    /**
     * Keyed by row index; entries exist only for indices below the data size at the last
     * setChecked call.
     */
    private HashMap<Integer, Boolean> checked = new HashMap<>();


    public PayAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayInfoBean item) {
        // Looked up by the holder's layout position, so a row with no map entry shows no marker.
        if (getChecked(helper.getLayoutPosition())) {
            helper.getView(R.id.selected).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.selected).setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_name, item.getName())
                .setBackgroundRes(R.id.img, item.getImg());
    }

    /**
     * Marks only the given position as checked; rows whose value is false hide {@link R.id#selected}.
     *
     * @param position the list index
     */
    public void setChecked(int position) {
        for (int i = 0; i < getData().size(); i++) {
            if (i == position) {
                checked.put(i, true);
            } else {
                checked.put(i, false);
            }

        }
        notifyDataSetChanged();
    }

    // just get map value. .
    private boolean getChecked(int position) {
        // A missing entry (null) or false gives false; only a stored true gives true.
        return !(checked.get(position) == null || !checked.get(position));
    }
}
