package com.galnovik.patient.patientlibrary.customview.calendar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.galnovik.patient.patientlibrary.customview.calendar.interf.IDayRenderer;

/**
 * Base of a day cell: inflates layoutResource into itself. Subclasses draw `day` in
 * refreshContent() and return a fresh cell from copy().
 */
public abstract class DayView extends RelativeLayout implements IDayRenderer {

    protected Day day;
    protected Context context;
    protected int layoutResource;

    public DayView(Context context, int layoutResource) {
        super(context);
        this.context = context;
        this.layoutResource = layoutResource;
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    void setDay(Day day) {
        this.day = day;
        refreshContent();
    }

    @Override
    public void refreshContent() {
        invalidate();
    }
}
