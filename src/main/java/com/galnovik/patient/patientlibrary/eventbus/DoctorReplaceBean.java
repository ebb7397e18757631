/*
 * Event payload that says whether a doctor is on leave and, optionally, names the replacement.
 */
package com.galnovik.patient.patientlibrary.eventbus;

public class DoctorReplaceBean {
    private boolean isLeave;
    private String replaceName;

    public DoctorReplaceBean(boolean isLeave, String replaceName) {
        this.isLeave = isLeave;
        this.replaceName = replaceName;
    }

    /**
     * This constructor leaves replaceName null, and it stays null until setReplaceName is called.
     */
    public DoctorReplaceBean(boolean isLeave) {
        this.isLeave = isLeave;
    }

    public boolean isLeave() {
        return isLeave;
    }

    public void setLeave(boolean leave) {
        isLeave = leave;
    }

    public String getReplaceName() {
        return replaceName;
    }

    public void setReplaceName(String replaceName) {
        this.replaceName = replaceName;
    }
}
