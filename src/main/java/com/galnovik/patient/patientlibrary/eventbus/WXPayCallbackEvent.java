/*
 * Event carrying a single integer result code in a public field.
 */
package com.galnovik.patient.patientlibrary.eventbus;

public class WXPayCallbackEvent {
    public int code;

    public WXPayCallbackEvent(int code) {
        this.code = code;
    }
}
