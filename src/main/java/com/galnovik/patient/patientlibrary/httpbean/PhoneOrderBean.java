/*
 * Reply listing phone orders with order number, amount, question time and a coded status.
 */
package com.galnovik.patient.patientlibrary.httpbean;

import java.util.List;

public class PhoneOrderBean extends ResponeBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String order_no;
        private String money;
        private String question_time;
        private String status;

        /**
         * The raw status has no getter; this returns the label AskOrderBean.statusLabel makes from
         * it, so the code-to-label mapping lives there.
         */
        public String getOrderStatus() {
            return AskOrderBean.statusLabel(status);
        }

        public String getId() {
            return id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getMoney() {
            return money;
        }

        public String getQuestion_time() {
            return question_time;
        }
    }
}
