/*
 * Stateless class whose instances carry nothing beyond their type.
 */
package com.galnovik.patient.patientlibrary.eventbus;

public class NeedReLoginBean {

    public NeedReLoginBean() {
    }
}
