package com.galnovik.patient.patientlibrary.httpbean;

import java.util.List;

public class ImageBean extends ResponeBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Also a reply of its own (chat image upload): url joins several paths with "|".
     */
    public static class DataBean extends ResponeBean {
        private String id;
        private String url;

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }
    }
}
