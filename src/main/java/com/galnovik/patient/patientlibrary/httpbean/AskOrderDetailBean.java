/*
 * Reply with the detail of one question order: the question and answer text with their image
 * lists, the doctor's and member's names, the amount, the refusal reason and the evaluation flag.
 * Status and type labels come from the same AskOrderBean helpers as the order list, so both
 * screens show the same wording. Images reuse MomentsHair's ImagesBean type.
 */
package com.galnovik.patient.patientlibrary.httpbean;

import com.galnovik.patient.patientlibrary.adapter.MomentsHair;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AskOrderDetailBean extends ResponeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * statusX is the order status (see AskOrderBean.statusLabel).
     */
    public static class DataBean {
        /**
         * Gson reads the JSON key status into statusX, so the field can be renamed freely only if
         * this annotation stays.
         */
        @SerializedName("status")
        private String statusX;
        private String type;
        /**
         * Kept as the raw string from the reply; it is not converted here.
         */
        private String is_evaluate;
        private String reason;
        private String money;
        private String d_image;
        private String d_name;
        private String answer_time;
        private String m_name;
        private String question;
        private String answer;
        /**
         * image holds the question's pictures and answer_image the answer's. Either one is null
         * when its key is missing from the reply.
         */
        private List<MomentsHair.DataBean.ImagesBean> image;
        private List<MomentsHair.DataBean.ImagesBean> answer_image;

        public String getOrderStatus() {
            // The raw statusX is passed to the shared helper, so an unknown code shows as an empty
            // label.
            return AskOrderBean.statusLabel(statusX);
        }

        public String getOrderType() {
            return AskOrderBean.typeLabel(type);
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

        public String getD_image() {
            return d_image;
        }

        public String getD_name() {
            return d_name;
        }

        public String getAnswer_time() {
            return answer_time;
        }

        public String getM_name() {
            return m_name;
        }

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }

        public List<MomentsHair.DataBean.ImagesBean> getImage() {
            return image;
        }

        public List<MomentsHair.DataBean.ImagesBean> getAnswer_image() {
            return answer_image;
        }
    }
}
