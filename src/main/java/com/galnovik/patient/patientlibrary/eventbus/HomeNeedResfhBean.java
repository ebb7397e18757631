/*
 * Empty class with no state; the type of an instance is its only content.
 */
package com.galnovik.patient.patientlibrary.eventbus;

public class HomeNeedResfhBean {
}
