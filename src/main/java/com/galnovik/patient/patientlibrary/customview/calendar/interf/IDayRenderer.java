package com.galnovik.patient.patientlibrary.customview.calendar.interf;

/**
 * Renders one day cell. The calendar asks the prototype for a copy per cell; copies are DayViews.
 */
public interface IDayRenderer {

    /**
     * Redraws the cell for its current day and state.
     */
    void refreshContent();

    IDayRenderer copy();
}
