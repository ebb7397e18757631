/*
 * Event carrying a confirm (1) or cancel (0) result in its type field.
 */
package com.galnovik.patient.patientlibrary.eventbus;

public class CallBackEvent {
    public static int CONFIRM = 1;
    public static int CANCEL = 0;
    public int type;

    public CallBackEvent(int type) {
        this.type = type;
    }
}
