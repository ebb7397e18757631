/*
 * Reads year, month and day of month from a new Calendar on each call, so two calls made around
 * midnight can disagree.
 */
package com.galnovik.patient.engine;

import java.util.Calendar;

/**
 * Parts of today's date.
 */
public class CalendarUtil {

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 1 to 12.
     */
    public static int getMonth() {
        // Calendar.MONTH starts January at 0, so the +1 makes January 1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDayOfMonth() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }
}
