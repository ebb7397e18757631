/*
 * Renders day-of-month strings as calendar cells and marks the cell whose text equals today's day
 * of the month.
 */
package com.galnovik.patient.ui.main.adapter;

import android.graphics.Color;
import android.support.annotation.LayoutRes;

import com.galnovik.patient.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Calendar;

public class CalendarAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public CalendarAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        Calendar c= Calendar.getInstance();
        // Only the day number is compared. On the 7th, an item "7" is marked in any month, while
        // "07" is not.
        if (item.equals(c.get(Calendar.DATE)+"")){
            // setGone with true shows the today background. The else branch hides it and resets
            // the colour, so a recycled holder never keeps the mark.
            helper.setGone(R.id.today_background,true);
            helper.setTextColor(R.id.date,Color.parseColor("#ff7282"));
            helper.setText(R.id.date,"今");
        }else {
            helper.setGone(R.id.today_background,false);
            helper.setTextColor(R.id.date,Color.parseColor("#000000"));
            helper.setText(R.id.date,item);
        }
    }
}
