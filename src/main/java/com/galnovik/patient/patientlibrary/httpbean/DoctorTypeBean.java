/*
 * Each entry pairs a text id with a display name; nothing in an entry tells which filter list it
 * came from.
 */
package com.galnovik.patient.patientlibrary.httpbean;

import java.util.List;

/**
 * Hospital, office and occupation filter lists.
 */
public class DoctorTypeBean extends ResponeBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
