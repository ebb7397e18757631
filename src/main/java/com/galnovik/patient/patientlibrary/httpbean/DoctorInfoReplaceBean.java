/*
 * Response that adds a doctor id and a synopsis string to ResponeBean's status, info, occupation
 * and name fields.
 */
package com.galnovik.patient.patientlibrary.httpbean;

public class DoctorInfoReplaceBean extends ResponeBean {

    private String doctor_synopsis;
    private String doctor_id;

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
