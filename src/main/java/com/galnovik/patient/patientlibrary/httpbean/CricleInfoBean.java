/*
 * Reply for a circle page: the owner's name, synopsis and uid, one task info block and the member
 * list. Members are plain rows of user_type, ease_name, image and realname, and nothing here links
 * them to the task info.
 */
package com.galnovik.patient.patientlibrary.httpbean;

import java.util.List;

public class CricleInfoBean extends ResponeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * uid "0" is the general circle.
     */
    public static class DataBean {
        private String realname;
        private String synopsis;
        /**
         * Text, so test for the general circle with "0".equals(uid); a missing uid stays null, and
         * "0".equals(null) is false.
         */
        private String uid;
        private TaskInfoBean taskInfo;
        /**
         * Null when the reply lacks the key; an empty array gives an empty list.
         */
        private List<MembersBean> members;

        public String getRealname() {
            return realname;
        }

        public String getSynopsis() {
            return synopsis;
        }

        public String getUid() {
            return uid;
        }

        public TaskInfoBean getTaskInfo() {
            return taskInfo;
        }

        public List<MembersBean> getMembers() {
            return members;
        }

        public static class TaskInfoBean {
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

        /**
         * user_type "2" cannot be chatted with.
         */
        public static class MembersBean {
            /**
             * Text, so "2" must be compared with equals; a null type never equals "2".
             */
            private String user_type;
            private String ease_name;
            private String image;
            private String realname;

            public String getUser_type() {
                return user_type;
            }

            public String getEase_name() {
                return ease_name;
            }

            public String getImage() {
                return image;
            }

            public String getRealname() {
                return realname;
            }
        }
    }
}
