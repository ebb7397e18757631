/*
 * Reply for one phone order: status, evaluation flag, reason, amount, question time, m_image and
 * m_name, the question and its images.
 */
package com.galnovik.patient.patientlibrary.httpbean;

import com.galnovik.patient.patientlibrary.adapter.MomentsHair;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PhoneOrderDetailBean extends ResponeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * statusX is the order status (see AskOrderBean.statusLabel).
     */
    public static class DataBean {
        /**
         * Gson reads the status key into statusX; changing the annotation text breaks parsing,
         * while renaming the field does not.
         */
        @SerializedName("status")
        private String statusX;
        private String is_evaluate;
        private String reason;
        private String money;
        private String question_time;
        private String m_image;
        private String m_name;
        private String question;
        /**
         * Entries use MomentsHair's image type rather than a type of their own; null when the key
         * is absent.
         */
        private List<MomentsHair.DataBean.ImagesBean> image;

        /**
         * Same mapping as the list rows in PhoneOrderBean, so a status shows the same label in
         * list and detail.
         */
        public String getOrderStatus() {
            return AskOrderBean.statusLabel(statusX);
        }

        public String getStatusX() {
            return statusX;
        }

        public String getIs_evaluate() {
            return is_evaluate;
        }

        public String getReason() {
            return reason;
        }

        public String getMoney() {
            return money;
        }

        public String getQuestion_time() {
            return question_time;
        }

        public String getM_image() {
            return m_image;
        }

        public String getM_name() {
            return m_name;
        }

        public String getQuestion() {
            return question;
        }

        public List<MomentsHair.DataBean.ImagesBean> getImage() {
            return image;
        }
    }
}
