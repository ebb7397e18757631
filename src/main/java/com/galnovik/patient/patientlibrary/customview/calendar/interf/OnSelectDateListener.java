package com.galnovik.patient.patientlibrary.customview.calendar.interf;

import com.galnovik.patient.patientlibrary.customview.calendar.model.CalendarDate;

public interface OnSelectDateListener {

    void onSelectDate(CalendarDate date);

    /**
     * A day of the month before (-1) or after (1) the shown one was tapped.
     */
    void onSelectOtherMonth(int offset);
}
