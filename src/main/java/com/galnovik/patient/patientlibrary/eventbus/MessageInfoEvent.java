/*
 * Event wrapping one message string, which is set only through the constructor.
 */
package com.galnovik.patient.patientlibrary.eventbus;

public class MessageInfoEvent {
    private String message;

    public MessageInfoEvent(String message) {
        this.message = message;
    }
}
