/*
 * Reply for the user center: profile fields, a balance, and question, phone, medical, moments,
 * subscribe and collection counts, all as text.
 */
package com.galnovik.patient.patientlibrary.httpbean;

public class UserCenterBean extends ResponeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * A non-empty openid means WeChat is bound.
     */
    public static class DataBean {
        /**
         * Test with TextUtils.isEmpty so both a null and an empty openid read as not bound.
         */
        private String openid;
        private String nickname;
        private String realname;
        private String mobile;
        /**
         * Age is text like every other field here; parse before any arithmetic.
         */
        private String age;
        private String image;
        /**
         * Counts are text; show them as given or parse them, as a missing key leaves null.
         */
        private String question_count;
        private String phone_count;
        private String medical_count;
        /**
         * Balance as text; MoneyBean carries a balance too, at its top level.
         */
        private String money;
        private String moments_count;
        private String subscribe_count;
        private String collection_count;

        public String getOpenid() {
            return openid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getRealname() {
            return realname;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAge() {
            return age;
        }

        public String getImage() {
            return image;
        }

        public String getQuestion_count() {
            return question_count;
        }

        public String getPhone_count() {
            return phone_count;
        }

        public String getMedical_count() {
            return medical_count;
        }

        public String getMoney() {
            return money;
        }

        public String getMoments_count() {
            return moments_count;
        }

        public String getSubscribe_count() {
            return subscribe_count;
        }

        public String getCollection_count() {
            return collection_count;
        }
    }
}
