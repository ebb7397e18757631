/*
 * Doctor detail reply kept in httpengine though it extends httpbean's ResponeBean: profile text,
 * hospital and department, two prices and two flags, all as text.
 */
package com.galnovik.patient.patientlibrary.httpengine;

import com.galnovik.patient.patientlibrary.httpbean.ResponeBean;

public class DoctorInfo extends ResponeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * money is the video price per 10 minutes, phone_money per call;
     * is_subscribe and is_bind are "1" when set.
     */
    public static class DataBean {
        private String image;
        private String realname;
        private String occupation;
        private String department_name;
        private String hospital_name;
        /**
         * Both prices are text; parse before multiplying the video price by the number of
         * 10-minute blocks, e.g. 30 minutes is 3 blocks, so 3 × money.
         */
        private String money;
        private String phone_money;
        private String synopsis;
        /**
         * Compare with "1".equals(...); a null or any other value means not set.
         */
        private String is_subscribe;
        private String is_bind;

        public String getImage() {
            return image;
        }

        public String getRealname() {
            return realname;
        }

        public String getOccupation() {
            return occupation;
        }

        public String getDepartment_name() {
            return department_name;
        }

        public String getHospital_name() {
            return hospital_name;
        }

        public String getMoney() {
            return money;
        }

        public String getPhone_money() {
            return phone_money;
        }

        public String getSynopsis() {
            return synopsis;
        }

        public String getIs_subscribe() {
            return is_subscribe;
        }

        public String getIs_bind() {
            return is_bind;
        }
    }
}
