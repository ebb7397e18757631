/*
 * Paged doctor list. Each entry extends BaseIndexPinyinBean, which works from the text getTarget
 * returns, so entries can be grouped for an index bar by the doctor's name.
 */
package com.galnovik.patient.patientlibrary.httpbean;

import com.galnovik.patient.patientlibrary.customview.indexbar.bean.BaseIndexPinyinBean;

import java.util.List;

public class DoctorListBean extends ResponeBean {
    private int page;
    private int pages;
    private List<DataBean> data;

    public int getPage() {
        return page;
    }

    public int getPages() {
        return pages;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * is_subscribe "1" means followed.
     */
    public static class DataBean extends BaseIndexPinyinBean {
        private String uid;
        private String image;
        private String realname;
        private String department_name;
        private String occupation;
        private String is_subscribe;

        /**
         * Returns the real name, so a doctor with no realname hands null to the index base class.
         */
        @Override
        public String getTarget() {
            return realname;
        }

        public String getUid() {
            return uid;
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

        public String getIs_subscribe() {
            return is_subscribe;
        }

        /**
         * The only setter here, so the follow flag is the one field that can change after parsing;
         * keep to "1" for followed.
         */
        public void setIs_subscribe(String is_subscribe) {
            this.is_subscribe = is_subscribe;
        }
    }
}
