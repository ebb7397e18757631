/*
 * Reply holding one article or notice as a nested object with its title, update time and content.
 */
package com.galnovik.patient.patientlibrary.httpbean;

/**
 * Article/detail: one article or notice.
 */
public class ArticleInfoBean extends ResponeBean {
    /**
     * data is null when the reply has no data key.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * content may carry HTML markup.
     */
    public static class DataBean {
        private String title;
        private String update_time;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getContent() {
            return content;
        }
    }
}
