/*
 * Reply to an appointment order carrying its id, order number and amount, all as strings, together
 * with the fields it inherits from ResponeBean.
 */
package com.galnovik.patient.patientlibrary.httpbean;

public class AppointmentOrderBean extends ResponeBean {
    private String id;
    private String order_number;
    private String money;

    public String getId() {
        return id;
    }

    public String getOrder_number() {
        return order_number;
    }

    public String getMoney() {
        return money;
    }
}
