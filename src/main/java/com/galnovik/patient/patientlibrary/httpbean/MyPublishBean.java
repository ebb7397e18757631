/*
 * Paged list of published posts with title, content, circle name, status, and comment and like
 * counts, all as text.
 */
package com.galnovik.patient.patientlibrary.httpbean;

import java.util.List;

/**
 * page arrives as a string.
 */
public class MyPublishBean extends ResponeBean {
    /**
     * Unlike the int page of DoctorListBean and MysubscribeBean, this page is text and needs
     * parsing before arithmetic.
     */
    private String page;
    private List<DataBean> data;

    public String getPage() {
        return page;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * status "0" rejected, "1" approved, anything else pending.
     */
    public static class DataBean {
        private String id;
        private String title;
        /**
         * Text, so "0" and "1" need equals; null and any unknown value fall through to pending.
         */
        private String status;
        private String create_time;
        private String content;
        private String circle_name;
        /**
         * Counts arrive as text; parse before adding to them.
         */
        private String comment_cnt;
        private String like_cnt;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getStatus() {
            return status;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getContent() {
            return content;
        }

        public String getCircle_name() {
            return circle_name;
        }

        public String getComment_cnt() {
            return comment_cnt;
        }

        public String getLike_cnt() {
            return like_cnt;
        }
    }
}
