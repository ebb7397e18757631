/*
 * Declares no fields; only the shared ResponeBean envelope is read from this reply.
 */
package com.galnovik.patient.patientlibrary.httpbean;

public class RenewBean extends ResponeBean {
}
