/*
 * Shows free-time slots in two row types. Type 1 rows show a time range and a booking button. Type
 * 2 rows also embed a nested ReservationAdapter list built from the slot's subscribe_list. Both
 * row types report button clicks through onListener with the layout position minus one.
 */
package com.galnovik.patient.ui.appointment.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galnovik.bttenlibrary.util.DateUtils;
import com.galnovik.patient.R;
import com.galnovik.patient.bean.FreeTimeBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

import java.util.Calendar;

public class AppointmentAdapter extends BaseQuickAdapter<FreeTimeBean,BaseViewHolder> {
    /**
     * When this is null, button clicks are ignored.
     */
    private onListener listener;

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    public AppointmentAdapter() {
        // The adapter starts with no data, and the layouts come from the item types registered
        // below instead of a single layout id.
        super(null);
        setMultiTypeDelegate(new MultiTypeDelegate<FreeTimeBean>() {
            @Override
            protected int getItemType(FreeTimeBean contentEntity) {
                // The bean's own type value chooses the layout, so only 1 and 2 have layouts
                // registered.
                return contentEntity.getType();
            }
        });

        getMultiTypeDelegate().registerItemType(1, R.layout.ad_bespeak_item)
                            .registerItemType(2, R.layout.ad_reservation_item);

    }

    @Override
    protected void convert(final BaseViewHolder helper, FreeTimeBean item) {
        switch (helper.getItemViewType()) {
            case 1: {
                String start_time1 = item.getStart_time();
                String end_time = item.getEnd_time();
                // The start time is parsed with the HH:mm:ss pattern, and its AM_PM field picks
                // the prefix: 0 gives "上午", otherwise "下午". For example, "14:00:00" to "15:30:00"
                // becomes "下午14:00-15:30".
                long time = DateUtils.StrToDate(item.getStart_time(), "HH:mm:ss").getTime();
                Calendar mCalendar = Calendar.getInstance();
                mCalendar.setTimeInMillis(time);
                String week = mCalendar.get(Calendar.AM_PM) == 0 ? "上午" : "下午";
                // Dropping the last three characters removes the ":ss" seconds, so both strings
                // must have at least three characters.
                helper.setText(R.id.tv_time, week + start_time1.toString().substring(0,start_time1.length()-3) + "-" + end_time.toString().substring(0,end_time.length()-3));

                helper.getView(R.id.btn_bespeak).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       // The reported index is one less than the layout position, so a row at
                       // layout position 3 reports 2.
                       if(listener!=null)
                           listener.OnListener(helper.getLayoutPosition()-1);
                    }
                });
                break;
            }

            case 2: {
                // A fresh nested adapter is made on every bind, so a recycled row never keeps the
                // reservations of the slot it showed before.
                ReservationAdapter adapter=new ReservationAdapter();
                String start_time2 = item.getStart_time();
                String end_time = item.getEnd_time();
                long time = DateUtils.StrToDate(item.getStart_time(), "HH:mm:ss").getTime();
                Calendar mCalendar = Calendar.getInstance();
                mCalendar.setTimeInMillis(time);
                String week = mCalendar.get(Calendar.AM_PM) == 0 ? "上午" : "下午";
                helper.setText(R.id.tv_time, week + start_time2.toString().substring(0,start_time2.length()-3) + "-" + end_time.toString().substring(0,end_time.length()-3));

                RecyclerView recyclerView = helper.getView(R.id.recyclerView);
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

                // The slot's subscriptions fill the nested list below the slot's time range.
                adapter.addData(item.getSubscribe_list());
                helper.getView(R.id.btn_bespeak).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(listener!=null)
                            listener.OnListener(helper.getLayoutPosition()-1);
                    }
                });
                break;
            }

        }
    }
    public interface onListener {
        void OnListener(int position);
    }
}
