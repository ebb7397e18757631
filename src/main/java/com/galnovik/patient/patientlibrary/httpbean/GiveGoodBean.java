/*
 * Reply listing users, each as an image and a name, with a separate count string; nothing here
 * ties count to the size of data.
 */
package com.galnovik.patient.patientlibrary.httpbean;

import java.util.List;

public class GiveGoodBean extends ResponeBean {
    private String count;
    private List<DataBean> data;

    public String getCount() {
        return count;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String user_image;
        private String user_name;

        public String getUser_image() {
            return user_image;
        }

        public String getUser_name() {
            return user_name;
        }
    }
}
