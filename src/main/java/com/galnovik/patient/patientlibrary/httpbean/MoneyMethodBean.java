/*
 * Response carrying the chosen payment method id as a string, coded as the field comment
 * describes.
 */
package com.galnovik.patient.patientlibrary.httpbean;

public class MoneyMethodBean extends ResponeBean {
    private  String  method_id;  // 支付方式 0 为支付宝支付  1 为微信支付

    public String getMethod_id() {
        return method_id;
    }

    public void setMethod_id(String method_id) {
        this.method_id = method_id;
    }
}
