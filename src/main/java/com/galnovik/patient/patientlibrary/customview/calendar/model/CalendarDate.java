/*
 * Holds a year, a 1-based month and a day as mutable public fields and compares dates by all
 * three. Month arithmetic works on a running month count, with the day clamped by monthDays.
 */
package com.galnovik.patient.patientlibrary.customview.calendar.model;

/**
 * A calendar day; month is 1-12.
 */
public class CalendarDate {

    public int year;
    public int month;
    public int day;

    /**
     * Today.
     */
    public CalendarDate() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        year = c.get(java.util.Calendar.YEAR);
        // java.util.Calendar counts months from 0, hence the +1.
        month = c.get(java.util.Calendar.MONTH) + 1;
        day = c.get(java.util.Calendar.DAY_OF_MONTH);
    }

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /**
     * The same day moved by a number of months, clamped to the target month's length
     * (2019-1-31 plus one month is 2019-2-28).
     */
    public CalendarDate modifyMonth(int offset) {
        // Counts months from year 0: 2019-1-15 with offset -1 gives 24227, which is year 2018 with
        // remainder 11, so month 12, giving 2018-12-15.
        int months = year * 12 + month - 1 + offset;
        int y = months / 12;
        int m = months % 12 + 1;
        return new CalendarDate(y, m, Math.min(day, monthDays(y, m)));
    }

    public static int monthDays(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        // clear() drops the current time fields so only the set year and month decide the maximum,
        // for example 29 for 2020-2.
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CalendarDate)) return false;
        CalendarDate other = (CalendarDate) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal dates hash alike.
        return (year * 12 + month) * 31 + day;
    }

    /**
     * Unpadded "yyyy-M-d", the form of the mark data keys.
     */
    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}
