package com.galnovik.patient.patientlibrary.customview.calendar.component;

/**
 * Calendar options. Only a month view with weeks starting on Sunday exists.
 */
public class CalendarAttr {

    public enum CalendarType {
        MONTH
    }

    public enum WeekArrayType {
        Sunday
    }
}
