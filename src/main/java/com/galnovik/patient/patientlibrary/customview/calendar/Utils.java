package com.galnovik.patient.patientlibrary.customview.calendar;

import java.util.HashMap;

/**
 * Shared calendar state: the day marks set through CalendarViewAdapter.setMarkData, keyed by
 * CalendarDate.toString() ("yyyy-M-d").
 */
public class Utils {

    private static HashMap<String, String> markData = new HashMap<>();

    public static HashMap<String, String> loadMarkData() {
        return markData;
    }

    public static void saveMarkData(HashMap<String, String> data) {
        markData = data;
    }
}
