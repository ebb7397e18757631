/*
 * Holds a doctor id and that doctor's synopsis text as plain strings, with getters and setters and
 * no checks on either value.
 */
package com.galnovik.patient.bean;

public class AcceptRefundBean {

    private String doctor_id;

    private String doctor_synopsis;

    public String getDoctor_synopsis() {
        return doctor_synopsis;
    }

    public void setDoctor_synopsis(String doctor_synopsis) {
        this.doctor_synopsis = doctor_synopsis;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }
}
