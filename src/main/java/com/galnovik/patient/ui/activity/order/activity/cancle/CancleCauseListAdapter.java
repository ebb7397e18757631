/*
 * Shows each cancellation cause as a checkbox row and makes the rows act like a radio group.
 * convert binds each box's text and checked state and tags the box with its row position. onClick
 * reads that tag, unchecks every item, checks the tapped one and rebinds the list. It then passes
 * the position to the registered listener.
 */
package com.galnovik.patient.ui.activity.order.activity.cancle;

import android.view.View;
import android.widget.CheckBox;

import com.galnovik.patient.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CancleCauseListAdapter extends BaseQuickAdapter<CancleOrderCause,BaseViewHolder>
        implements View.OnClickListener {

    private CancleCauseAdapterListener cancleCauseAdapterListener;

    public CancleCauseListAdapter() {
        super(R.layout.ad_cancle_order_cause_item);
    }

    public void setCancleCauseAdapterListener(CancleCauseAdapterListener cancleCauseAdapterListener) {
        this.cancleCauseAdapterListener = cancleCauseAdapterListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, CancleOrderCause item) {

        CheckBox  checkBox= helper.getView(R.id.cb_cause);
        checkBox.setText(item.getCause());
        checkBox.setChecked(item.isChecked());
        checkBox.setOnClickListener(this);
        // onClick reads this tag back as the row index, so it is set on every bind to stay correct
        // when a recycled view shows a different row.
        checkBox.setTag(helper.getAdapterPosition());
    }

    @Override
    public void onClick(View v) {
        int pos = (int) v.getTag();
        List<CancleOrderCause> data = getData();
        for (CancleOrderCause datum : data) {
            datum.setChecked(false);
        }
        data.get(pos).setChecked(true);
        // Rebinding the same list redraws every row, so the box that was checked before appears
        // cleared, not just the tapped one.
        setNewData(data);
        if(cancleCauseAdapterListener != null){
            cancleCauseAdapterListener.onCauseClickListener(pos);
        }
    }
}
