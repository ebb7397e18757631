package com.galnovik.patient.patientlibrary.customview.calendar.component;

/**
 * State of a day cell: a day of the shown month, the selected day, or a filler day of the month
 * before / after.
 */
public enum State {
    CURRENT_MONTH, PAST_MONTH, NEXT_MONTH, SELECT
}
