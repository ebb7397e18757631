/*
 * Event object wrapping a single message string given at construction.
 */
package com.galnovik.patient.eventbus;

public class MessageInfoEvent {
    private String message;

    public MessageInfoEvent(String message){
        this.message = message;
    }
}
