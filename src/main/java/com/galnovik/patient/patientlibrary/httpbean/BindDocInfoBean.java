/*
 * Reply with the profile of the user's bound doctor: uid, photo, real name, department and
 * occupation, all as strings.
 */
package com.galnovik.patient.patientlibrary.httpbean;

/**
 * data or its uid is null when no doctor is bound.
 */
public class BindDocInfoBean extends ResponeBean {
    /**
     * Callers must check both this and its uid for null before reading the profile.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String uid;
        private String image;
        private String realname;
        private String department_name;
        private String occupation;

        public String getUid() {
            return uid;
        }

        public String getImage() {
            return image;
        }

        public String getRealname() {
            return realname;
        }

        public String getDepartment_name() {
            return department_name;
        }

        public String getOccupation() {
            return occupation;
        }
    }
}
