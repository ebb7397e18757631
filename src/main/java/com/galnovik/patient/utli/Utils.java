/*
 * Turns a server time string into the shorter form DateUtils.DateToStr gives, and returns the
 * input unchanged whenever stringToDate yields null.
 */
package com.galnovik.patient.utli;

import com.galnovik.patient.patientlibrary.commonutils.DateUtils;

import java.util.Date;

/**
 * 工具
 */
public class Utils {

    /**
     * 服务器时间 yyyy-MM-dd HH:mm:ss 转为日期 yyyy-MM-dd；不是这种时间的文字原样返回。
     */
    public static String StrToStr(String time) {
        Date date = DateUtils.stringToDate(time, "yyyy-MM-dd HH:mm:ss");
        return date == null ? time : DateUtils.DateToStr(date);
    }
}
