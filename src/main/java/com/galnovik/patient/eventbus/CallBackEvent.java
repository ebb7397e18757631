/*
 * Event carrying a type code, either CANCEL (0) or CONFIRM (1).
 */
package com.galnovik.patient.eventbus;

public class CallBackEvent {
    public static int CANCEL = 0;
    public static int CONFIRM = 1;

    public int type;

    public CallBackEvent(int type){
        this.type = type;
    }
}
