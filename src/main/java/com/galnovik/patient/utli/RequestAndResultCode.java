/*
 * Keeps in one place the integer request codes passed when starting activities for a result, and
 * the result codes sent back. A request code and the code that arrives in onActivityResult are
 * matched as plain integers. Some values here are equal: for example REQUEST_CODE_NAME and
 * USER_NAME_RETURNED are both 0x840.
 */
package com.galnovik.patient.utli;

/**
 * RequestCode ResultCode 所有请求码结果码在此声明
 */
public class RequestAndResultCode {


    /**
     * Every value in this class fits in 16 bits, which is the range FragmentActivity accepts for
     * request codes.
     */
    public static  final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 1001;
    public static  final int  REQUEST_CODE_FOR_PERSON_PHOTO = 1000;//个人资料界面的请求码
    public static final int  REQUEST_CODE_SEX = 0x83F;//性别界面请求码
    /**
     * REQUEST_CODE_IMAGE_ADDNOTE below also has the value 0x80.
     */
    public static final int  REQUEST_CODE_IMAGE = 0x80;
    public static final int REQUEST_CODE_AGE = 0x8A4;//年龄请求码
    public static final int REQUEST_CODE_JOB = 0x908;//职业请求码
    public static final int REQUEST_CODE_PRO = 0x10D8;//主诉请求码

    public static final int REQUEST_CODE_CITY = 0xCF0;
    public static final int GO_RUYUAN = 0x900;//入院报到
    public static final int GO_JIANYAN = 0x901;
    public static final int GO_JILU = 0x902;

    public static final int USER_NAME_RETURNED = 0X840;
    /**
     * PAY_RESULT_CODE and SCAN_RESULT_CODE are result codes, which the finishing activity passes
     * to setResult.
     */
    public static final int PAY_RESULT_CODE = 5000;

    //--添加病历----
    public static final int REQUEST_CODE_NAME = 0x840;//姓名请求码
    public static final int REQUEST_CODE_CULTURAL = 0x9DA;//文化程度
    public static final int REQUEST_CODE_RECORD_IMG = 0x81;
    public static final int REQUEST_CODE_MEDICINE = 0xA02;//正在服用的药物
    public static final int REQUEST_CODE_CUTE = 0xA16;//过敏药物
    public static final int REQUEST_CODE_HISTORY = 0xA0C;//既往病史

    //--- addNote---
    public static final int REQUEST_CODE_IMAGE_ADDNOTE = 0x80;
    //--- 扫一扫
    public static final int TO_SCAN_REQUEST_CODE = 0x11;
    public static final int SCAN_RESULT_CODE = 0x31;
    public static final int GO_XIAOJIE = 2307;

}
