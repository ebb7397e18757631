/*
 * Binds free-time slots into one of two row layouts, chosen by each item's type: type 1 rows show
 * a bookable slot, and type 2 rows also embed a nested list of existing reservations. Both row
 * types label the slot with a morning or afternoon prefix and the start and end times trimmed to
 * hours and minutes. Both also wire a book button to the optional listener, which receives the
 * row's layout position minus one.
 */
package com.galnovik.patient.ui.activity.appointment.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.commonutils.DateUtils;
import com.galnovik.patient.patientlibrary.httpbean.FreeTimeBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

import java.util.Calendar;

/**
 * 预约列表
 */

public class AppointmentAdapter extends BaseQuickAdapter<FreeTimeBean.DataBean, BaseViewHolder> {

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    private onListener listener;

    /**
     * Passing null starts the adapter empty. The delegate maps getType() straight to a layout, so
     * only types 1 and 2 have a registered layout.
     */
    public AppointmentAdapter() {
        super(null);
        setMultiTypeDelegate(new MultiTypeDelegate<FreeTimeBean.DataBean>() {
            @Override
            protected int getItemType(FreeTimeBean.DataBean dataBean) {
                //根据你的实体类来判断布局类型
                return dataBean.getType();
            }
        });
        getMultiTypeDelegate()
                .registerItemType(1, R.layout.ad_bespeak_item)
                .registerItemType(2, R.layout.ad_reservation_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, FreeTimeBean.DataBean item) {
        // The view type equals the item's getType(), as mapped by the delegate set up in the
        // constructor.
        switch (helper.getItemViewType()) {
            case 1:
                String stime = item.getStart_time();
                String etime = item.getEnd_time();
                // Only the start time is parsed, with the HH:mm:ss pattern. AM_PM is 0 before
                // noon, which picks the morning label.
                long time =  DateUtils.stringToDate(item.getStart_time(),"HH:mm:ss").getTime();
                Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(time);
                String tv_time = instance.get(Calendar.AM_PM) == 0 ? "上午" : "下午";


                // Dropping the last three characters turns 08:30:00 into 08:30, so a 08:30:00 to
                // 09:00:00 slot shows the morning label followed by 08:30-09:00.
                helper.setText(R.id.tv_time, tv_time+stime.toString().substring(0, stime.length() - 3)+"-"+etime.toString().substring(0, etime.length() - 3));

                helper.getView(R.id.btn_bespeak).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            // The position is read when the button is clicked rather than captured
                            // at bind time, so it follows later moves of the row.
                            listener.OnListener(helper.getLayoutPosition() - 1);
                        }
                    }
                });

                break;
            case 2:
                // A new nested adapter and layout manager are built on every bind of this row, and
                // the nested list gets this slot's subscribe list.
                ReservationAdapter reservationAdapter = new ReservationAdapter();

                String stime2 = item.getStart_time();
                String etime2 = item.getEnd_time();

                long time2 =  DateUtils.stringToDate(item.getStart_time(),"HH:mm:ss").getTime();
                Calendar instance2 = Calendar.getInstance();
                instance2.setTimeInMillis(time2);
                String tv_time2 = instance2.get(Calendar.AM_PM) == 0 ? "上午" : "下午";

                helper.setText(R.id.tv_time, tv_time2+stime2.toString().substring(0, stime2.length() - 3)+"-"+etime2.toString().substring(0, etime2.length() - 3));

                RecyclerView recyclerView = helper.getView(R.id.recyclerView);
                recyclerView.setAdapter(reservationAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                reservationAdapter.addData(item.getSubscribe_list());

                helper.getView(R.id.btn_bespeak).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.OnListener(helper.getLayoutPosition() - 1);
                        }
                    }
                });
                break;
        }
    }

    public interface onListener {
        void OnListener(int position);
    }
}
