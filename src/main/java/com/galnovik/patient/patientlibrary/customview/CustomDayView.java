/*
 * Calendar day cell that sets its date number and colours from the day's state, shows today in
 * red, and shows a background for dates found in a mark table. refreshContent calls renderSelect,
 * renderToday and renderMarker on the inherited day in that order, then the superclass refresh, so
 * later steps overwrite earlier ones on shared views. copy returns a new cell built with the same
 * context and layout resource.
 */
package com.galnovik.patient.patientlibrary.customview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.patient.patientlibrary.R;
import com.galnovik.patient.patientlibrary.customview.calendar.Utils;
import com.galnovik.patient.patientlibrary.customview.calendar.component.State;
import com.galnovik.patient.patientlibrary.customview.calendar.interf.IDayRenderer;
import com.galnovik.patient.patientlibrary.customview.calendar.model.CalendarDate;
import com.galnovik.patient.patientlibrary.customview.calendar.view.DayView;

public class CustomDayView extends DayView {

    private TextView dateTv;
    private final ImageView marker;
    private final View selectedBackground;
    private final View todayBackground;
    /**
     * Created once with the no-argument constructor when the cell is built and never updated;
     * renderToday compares each date against it.
     */
    private final CalendarDate today = new CalendarDate();
    private final View view_bg;

    public CustomDayView(Context context, int layoutResource) {
        super(context, layoutResource);
        view_bg = findViewById(R.id.view_bg);
        dateTv = findViewById(R.id.date);
        marker = findViewById(R.id.maker);
        selectedBackground = findViewById(R.id.selected_background);
        todayBackground = findViewById(R.id.today_background);

        selectedBackground.setVisibility(GONE);
        todayBackground.setVisibility(GONE);
        marker.setVisibility(GONE);
    }

    @Override
    public void refreshContent() {
        // Order matters. renderToday runs after renderSelect and replaces its text colour, so
        // today stays red even when selected. renderMarker runs last, so its view_bg visibility
        // overrides the one renderSelect set.
        renderSelect(day.getState());
        renderToday(day.getDate());
        renderMarker(day.getDate(), day.getState());
        super.refreshContent();
    }

    private void renderMarker(CalendarDate date, State state) {
        // Keys are looked up by date.toString(), so the mark table must use that exact format. A
        // date with no entry gets no background.
        if (Utils.loadMarkData().containsKey(date.toString())) {  //如果这个时间有标注记录
            // A marked date that falls in the previous or next month still gets no background.
            if (state == State.NEXT_MONTH || state == State.PAST_MONTH) { //如果是月份之外的内容
                view_bg.setVisibility(GONE);
            } else {
                view_bg.setVisibility(VISIBLE);
                // The value "0" enables the marker and sets the blue background. Any other value
                // only disables the marker and keeps whatever background view_bg already had.
                if (Utils.loadMarkData().get(date.toString()).equals("0")) {
                    marker.setEnabled(true);
                    view_bg.setBackgroundResource(R.mipmap.img_blue_bg);
                } else {
                    marker.setEnabled(false);
                }
            }
        } else {
            view_bg.setVisibility(GONE);
        }
    }

    private void renderSelect(State state) {
        if (state == State.SELECT) {
            dateTv.setTextColor(Color.parseColor("#333333"));
            dateTv.setVisibility(View.VISIBLE);
            selectedBackground.setVisibility(VISIBLE);
        } else if (state == State.NEXT_MONTH || state == State.PAST_MONTH) {

            // Days from the neighbouring months are hidden entirely: no number, no mark background
            // and no selection background.
            dateTv.setTextColor(Color.parseColor("#d5d5d5"));
            dateTv.setVisibility(View.GONE);
            view_bg.setVisibility(GONE);
            selectedBackground.setVisibility(GONE);
        } else {
            dateTv.setTextColor(Color.parseColor("#333333"));
            dateTv.setVisibility(View.VISIBLE);
            selectedBackground.setVisibility(GONE);
        }
    }

    private void renderToday(CalendarDate date) {
        // A null date leaves the text and colour set by renderSelect unchanged.
        if (date != null) {
            if (date.equals(today)) {
                dateTv.setText(today.day + "");
                dateTv.setTextColor(Color.parseColor("#d62f2f"));
            } else {
                dateTv.setText(date.day + "");
                dateTv.setTextColor(Color.parseColor("#333333"));
            }
        }
    }

    @Override
    public IDayRenderer copy() {
        // Uses the inherited context and layoutResource so the copy inflates the same layout as
        // this cell.
        return new CustomDayView(context, layoutResource);
    }
}
