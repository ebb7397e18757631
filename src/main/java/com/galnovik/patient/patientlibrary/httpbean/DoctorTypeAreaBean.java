/*
 * Reply listing regions by name only; with no id, entries are told apart solely by their text.
 */
package com.galnovik.patient.patientlibrary.httpbean;

import java.util.List;

public class DoctorTypeAreaBean extends ResponeBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String region_name;

        public String getRegion_name() {
            return region_name;
        }
    }
}
