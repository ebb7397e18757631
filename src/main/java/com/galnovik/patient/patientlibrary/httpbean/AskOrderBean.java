/*
 * Parses a list of question and phone orders and turns the raw status and type codes into display
 * labels. The two static helpers are package-private and also serve AskOrderDetailBean, so the
 * labels stay the same in the list and the detail.
 */
package com.galnovik.patient.patientlibrary.httpbean;

import java.util.List;

public class AskOrderBean extends ResponeBean {
    private List<DataBean> data;

    /**
     * Status label of a question or phone order: "1" paid (still cancellable), "2" unpaid,
     * "3" finished, "4" cancelled, "6" refunded. Other values show nothing.
     */
    static String statusLabel(String status) {
        // The constant comes first in each comparison, so a null status falls through to the empty
        // string, just like an unknown code such as "5".
        if ("1".equals(status)) {
            return "已支付";
        } else if ("2".equals(status)) {
            return "待支付";
        } else if ("3".equals(status)) {
            return "已完成";
        } else if ("4".equals(status)) {
            return "已取消";
        } else if ("6".equals(status)) {
            return "已退款";
        }
        return "";
    }

    /**
     * Type "2" is a private question; anything else a public one.
     */
    static String typeLabel(String type) {
        // A null or unknown type gets the public label.
        return "2".equals(type) ? "私问" : "公开";
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String order_no;
        private String money;
        private String question_time;
        private String status;
        private String type;

        /**
         * The label is worked out again from the raw status on each call; there is no setter, so
         * it always matches the parsed status.
         */
        public String getOrderStatus() {
            return AskOrderBean.statusLabel(status);
        }

        public String getOrderType() {
            return AskOrderBean.typeLabel(type);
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
