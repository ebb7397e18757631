/*
 * Holds int codes shared by screens that start one another for a result, so the sender and the
 * handler of the returned intent compare the same value.
 */
package com.galnovik.patient.patientlibrary.commonutils;

public class RequestAndResultCode {
    /**
     * In hex, 0x840 is 2112 decimal, the same number as REQUEST_CODE_NAME.
     */
    public static final int USER_NAME_RETURNED = 0x840;
    //性别
    public static final int REQUEST_CODE_SEX = 2111;
    public static final int REQUEST_CODE_NAME = 2112;
    public static final int REQUEST_CODE_AGE = 2212;
    public static final int REQUEST_CODE_JOB = 2312;
    public static final int REQUEST_CODE_CITY = 3312;
    public static final int REQUEST_CODE_PRO = 4312;
    public static final int REQUEST_CODE_HISTORY = 2572;
    public static final int REQUEST_CODE_CUTE = 2582;
    public static final int REQUEST_CODE_MEDICINE = 2562;
    public static final int REQUEST_CODE_IMAGE = 128;
    public static final int REQUEST_CODE_RECORD_IMG = 129;
    public static final int REQUEST_CODE_IMAGE_ADDNOTE = 128;
    public static final int REQUEST_CODE_CULTURAL = 2522;

    //扫一扫
    public static final int TO_SCAN_REQUEST_CODE = 0X11;
    /**
     * 0X31 is 49 decimal; TO_SCAN_REQUEST_CODE above is 0X11, or 17.
     */
    public static final int SCAN_RESULT_CODE = 0X31;

    //上传个人照片
    public static final int REQUEST_CODE_FOR_PERSON_PHOTO = 1000;


    public static final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 1001;


    public static final int PAY_RESULT_CODE = 5000;


    //入院 检验 记录 消解
    public static final int GO_RUYUAN = 2304;
    /**
     * The four GO_ codes run one after another from 2304 to 2307, so each has its own value.
     */
    public static final int GO_JIANYAN = 2305;
    public static final int GO_JILU = 2306;
    public static final int GO_XIAOJIE = 2307;
}
