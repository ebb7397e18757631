/*
 * Event object carrying one integer code in a public field.
 */
package com.galnovik.patient.eventbus;

public class WXPayCallbackEvent {
    public int code;

    public WXPayCallbackEvent(int code){
        this.code = code;
    }
}
