package com.galnovik.patient.patientlibrary.commonutils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具。服务器日期格式为 yyyy-MM-dd
 */
public class DateUtils {

    private static final String SERVER_DATE = "yyyy-MM-dd";

    /**
     * True when the range is wrong: the end is not later than the start.
     */
    public static boolean isDateError(String start, String end, String pattern) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        return !format.parse(end).after(format.parse(start));
    }

    /**
     * Null when the text does not match the pattern.
     */
    public static Date stringToDate(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Parses a server date; null when it is empty or not a date.
     */
    public static Date StrToDate(String text) {
        return stringToDate(text, SERVER_DATE);
    }

    public static String DateToStr(Date date) {
        return new SimpleDateFormat(SERVER_DATE, Locale.CHINA).format(date);
    }
}
