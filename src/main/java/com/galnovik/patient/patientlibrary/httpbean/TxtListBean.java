/*
 * Reply listing chat text lines, each with image, type status, content and real name.
 */
package com.galnovik.patient.patientlibrary.httpbean;

import java.util.List;

public class TxtListBean extends ResponeBean {
    private List<TxtListDataBean> data;

    public List<TxtListDataBean> getData() {
        return data;
    }

    /**
     * type_status is a number as text; 2 is the patient's own line.
     */
    public static class TxtListDataBean {
        private String image;
        /**
         * Compare with "2".equals(type_status) or parse first; == on strings compares references
         * and may be false even when the text matches, and Integer.parseInt throws on null.
         */
        private String type_status;
        private String content;
        private String realname;

        public String getImage() {
            return image;
        }

        public String getType_status() {
            return type_status;
        }

        public String getContent() {
            return content;
        }

        public String getRealname() {
            return realname;
        }
    }
}
