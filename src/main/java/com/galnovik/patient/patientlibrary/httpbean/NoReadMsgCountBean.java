/*
 * Declares no fields, so only the shared ResponeBean envelope is read from this reply.
 */
package com.galnovik.patient.patientlibrary.httpbean;

public class NoReadMsgCountBean extends ResponeBean {
}
