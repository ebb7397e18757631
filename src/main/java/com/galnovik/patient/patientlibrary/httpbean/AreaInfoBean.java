/*
 * Holds one area's name and id; the id can be set but has no getter, so only the name can be read
 * back.
 */
package com.galnovik.patient.patientlibrary.httpbean;

public class AreaInfoBean {
    private String areaname;
    private String id;

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public void setId(String id) {
        this.id = id;
    }
}
