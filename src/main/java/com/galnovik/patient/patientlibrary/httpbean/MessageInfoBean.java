/*
 * Reply carrying a single contents string at the top level, not under data.
 */
package com.galnovik.patient.patientlibrary.httpbean;

public class MessageInfoBean extends ResponeBean {
    private String contents;

    public String getContents() {
        return contents;
    }
}
