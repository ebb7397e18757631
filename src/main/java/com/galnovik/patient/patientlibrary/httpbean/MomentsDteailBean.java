package com.galnovik.patient.patientlibrary.httpbean;

import com.galnovik.patient.patientlibrary.adapter.MomentsHair;

public class MomentsDteailBean extends ResponeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * question_order_id "0" is a plain post, anything else a public question.
     */
    public static class DataBean extends MomentsHair.DataBean {
        private String comment_cnt;

        public String getComment_cnt() {
            return comment_cnt;
        }
    }
}
