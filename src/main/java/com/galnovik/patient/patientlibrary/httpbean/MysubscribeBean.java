/*
 * Paged list of followed doctors, each with uid, circle id, image, name, department, occupation
 * and a task info block.
 */
package com.galnovik.patient.patientlibrary.httpbean;

import java.util.List;

public class MysubscribeBean extends ResponeBean {
    /**
     * An int, unlike MyPublishBean's text page; a missing value reads as 0.
     */
    private int page;
    private List<DataBean> data;

    public int getPage() {
        return page;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A doctor's circle_id is the doctor's uid.
     */
    public static class DataBean {
        private String uid;
        /**
         * Parsed on its own rather than copied from uid, so it is null if the reply omits it.
         */
        private String circle_id;
        private String image;
        private String realname;
        private String department_name;
        private String occupation;
        private TaskInfo taskInfo;

        public String getUid() {
            return uid;
        }

        public String getCircle_id() {
            return circle_id;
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

        public TaskInfo getTaskInfo() {
            return taskInfo;
        }
    }

    /**
     * Declared on the outer class, not inside DataBean, so refer to it as
     * MysubscribeBean.TaskInfo; same three fields as ClinicBean's plan entries, but not
     * interchangeable.
     */
    public static class TaskInfo {
        private String daytime;
        private String application;
        private String place;

        public String getDaytime() {
            return daytime;
        }

        public String getApplication() {
            return application;
        }

        public String getPlace() {
            return place;
        }
    }
}
