/*
 * Reply for one doctor's clinic page: name, synopsis, image and a list of outpatient plan entries,
 * each a day, an application and a place, all as text.
 */
package com.galnovik.patient.patientlibrary.httpbean;

import java.util.List;

/**
 * The doctor's title comes from the top-level occupations (getStringOccupation).
 */
public class ClinicBean extends ResponeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String realname;
        private String synopsis;
        private String image;
        /**
         * Left null, not empty, when the reply has no such key, so callers must check before
         * looping.
         */
        private List<OutpatientPlanBean> outpatientPlan;

        public String getRealname() {
            return realname;
        }

        public String getSynopsis() {
            return synopsis;
        }

        public String getImage() {
            return image;
        }

        public List<OutpatientPlanBean> getOutpatientPlan() {
            return outpatientPlan;
        }

        /**
         * Same three fields as CricleInfoBean.TaskInfoBean and MysubscribeBean.TaskInfo, but a
         * separate type, so values move between them only by copying.
         */
        public static class OutpatientPlanBean {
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
}
