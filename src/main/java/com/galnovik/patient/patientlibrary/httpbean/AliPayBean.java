package com.galnovik.patient.patientlibrary.httpbean;

/**
 * url is the Alipay order string handed to the Alipay SDK.
 */
public class AliPayBean extends ResponeBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
