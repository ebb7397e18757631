/*
 * Reply whose data is a list of records, each holding an id, a type name, a type status and an
 * application time, all kept as text as sent.
 */
package com.galnovik.patient.patientlibrary.httpbean;

import java.util.List;

public class CaseHisBean extends ResponeBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        /**
         * Text, not a number, so compare it with equals rather than ==.
         */
        private String type_status;
        private String application_time;
        private String type_name;

        public String getId() {
            return id;
        }

        public String getType_status() {
            return type_status;
        }

        public String getApplication_time() {
            return application_time;
        }

        public String getType_name() {
            return type_name;
        }
    }
}
