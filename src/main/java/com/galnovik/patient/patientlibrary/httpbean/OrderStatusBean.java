/*
 * Response that adds a single int, status_txt, to the inherited fields.
 */
package com.galnovik.patient.patientlibrary.httpbean;

public class OrderStatusBean extends ResponeBean {
    private int status_txt;

    public int getStatus_txt() {
        return status_txt;
    }

    public void setStatus_txt(int status_txt) {
        this.status_txt = status_txt;
    }
}
