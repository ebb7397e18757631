/*
 * Declares no fields and, unlike its neighbours, does not extend ResponeBean.
 */
package com.galnovik.patient.patientlibrary.httpbean;

public class TextListBean {
}
