package com.galnovik.patient.patientlibrary.httpbean;

public class OrderWechatPayBean extends ResponeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** The same PayReq fields as WechatPayBean's url, here under data. */
    public static class DataBean extends WechatPayBean.UrlBean {
    }
}
