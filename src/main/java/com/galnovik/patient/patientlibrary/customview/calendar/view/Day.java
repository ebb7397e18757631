/*
 * Pairs a cell's State with its CalendarDate. Both are final, so Calendar.showDate creates a new
 * Day for each cell every time it fills a month.
 */
package com.galnovik.patient.patientlibrary.customview.calendar.view;

import com.galnovik.patient.patientlibrary.customview.calendar.component.State;
import com.galnovik.patient.patientlibrary.customview.calendar.model.CalendarDate;

/**
 * What one cell shows: its date and state.
 */
public class Day {

    private final State state;
    private final CalendarDate date;

    public Day(State state, CalendarDate date) {
        this.state = state;
        this.date = date;
    }

    public State getState() {
        return state;
    }

    public CalendarDate getDate() {
        return date;
    }
}
