/*
 * Response whose payload is a single string, returned by getData.
 */
package com.galnovik.patient.patientlibrary.httpbean;

public class OrderPayBean extends ResponeBean {
    String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
