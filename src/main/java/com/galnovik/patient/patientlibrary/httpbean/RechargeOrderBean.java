package com.galnovik.patient.patientlibrary.httpbean;

/**
 * url is the Alipay order string of a recharge or renew order.
 */
public class RechargeOrderBean extends ResponeBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
