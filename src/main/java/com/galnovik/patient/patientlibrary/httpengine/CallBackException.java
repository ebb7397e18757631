/*
 * Checked exception that only carries a message, which getMessage returns unchanged.
 */
package com.galnovik.patient.patientlibrary.httpengine;

public class CallBackException extends Exception{

    public CallBackException(String message) {
        super(message);
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
