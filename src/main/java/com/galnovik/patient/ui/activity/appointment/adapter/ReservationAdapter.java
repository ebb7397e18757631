/*
 * Lists the existing reservations inside one slot, one row per entry. Each row shows its start-end
 * time with the seconds trimmed off and the booker's real name followed by a booked suffix.
 */
package com.galnovik.patient.ui.activity.appointment.adapter;

import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.httpbean.FreeTimeBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ReservationAdapter extends BaseQuickAdapter<FreeTimeBean.DataBean.SubscribeListEntity, BaseViewHolder> {


    public ReservationAdapter() {
        super(R.layout.ad_reservation_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, FreeTimeBean.DataBean.SubscribeListEntity item) {

        // The divider is hidden on the last row and shown on every other row, because a recycled
        // row may still carry the other state.
        if (helper.getLayoutPosition() == getItemCount() - 1) {
            helper.setVisible(R.id.view, false);
        } else {
            helper.setVisible(R.id.view, true);
        }

        String stime = item.getStart_time();
        String etime = item.getEnd_time();

        helper.setText(R.id.tv_content, stime.toString().substring(0, stime.length() - 3)+"-"+etime.toString().substring(0, etime.length() - 3)+" "+ item.getRealname() + "已预约");


    }
}
