/*
 * Reply listing articles or notices. Each item has its id, title, update time, view and cover URL
 * kept as raw strings, so any formatting is left to the caller.
 */
package com.galnovik.patient.patientlibrary.httpbean;

import java.util.List;

/**
 * Article/lists: articles (type 1) or notices (type 2).
 */
public class ArticleBean extends ResponeBean {
    /**
     * data is null when the reply carries no data key, so callers must check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * cover_url is empty when the item has no cover.
     */
    public static class DataBean {
        private String id;
        private String title;
        private String update_time;
        private String view;
        private String cover_url;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getView() {
            return view;
        }

        public String getCover_url() {
            return cover_url;
        }
    }
}
