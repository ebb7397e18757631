/*
 * Key names for flags kept in SharedPreferences, each key string equal to its constant name; the
 * guide keys mark whether an introductory overlay should still show on a given screen.
 */
package com.galnovik.patient.patientlibrary.commonutils;

public interface SPConstant {
    String IS_OPENED = "IS_OPENED";//是否新安装打开标记
    String IS_SHOW_HOMEFR_GUIDE = "IS_SHOW_HOMEFR_GUIDE";//是否显示首页引导页
    String IS_SHOW_FOLLOWUPDOCE_FR_GUIDE = "IS_SHOW_FOLLOWUPDOCE_FR_GUIDE";//是否随访页面引导页
    String IS_SHOW_DOCTORLIST_FR_GUIDE = "IS_SHOW_DOCTORLIST_FR_GUIDE";//是否显示医生列表引导页
    String IS_SHOW_SEETING_AC_GUIDE = "IS_SHOW_SEETING_AC_GUIDE";//是否显示设置页面引导页
    String IS_SHOW_DOCTORINFO_AC_GUIDE = "IS_SHOW_DOCTORINFO_AC_GUIDE";//是否显示医生信息页面引导页

}
