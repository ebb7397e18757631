/*
 * Lists the bookings inside one time slot as "start-end name已预约" and hides the divider under the
 * last row.
 */
package com.galnovik.patient.ui.appointment.adapter;

import com.galnovik.patient.R;
import com.galnovik.patient.bean.FreeTimeBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ReservationAdapter extends  BaseQuickAdapter<FreeTimeBean.SubscribeListEntity,BaseViewHolder>{
    public ReservationAdapter() {
        super(R.layout.ad_reservation_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, FreeTimeBean.SubscribeListEntity item) {
        // With three items, positions 0 and 1 show the divider and position 2 hides it.
        if (helper.getLayoutPosition() == getItemCount() -1){
            helper.setVisible(R.id.view,false);
        }else{
            helper.setVisible(R.id.view,true);
        }
        String start_time = item.getStart_time();
        String end_time = item.getEnd_time();
        // Each time has its last three characters, the seconds, cut off, so "09:00:00" shows as
        // "09:00".
        helper.setText(R.id.tv_content, start_time.toString().substring(0,start_time.length()-3)  + "-"  + end_time.toString().substring(0,end_time.length()-3) +  " "  + item.getRealname() + "已预约");
    }
}
