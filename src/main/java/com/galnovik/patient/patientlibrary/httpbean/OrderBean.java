/*
 * Response holding a list of OrderDataBean orders. Each order keeps its raw server fields and
 * turns its int status and type into display labels through getOrderStatus and getOrderType.
 */
package com.galnovik.patient.patientlibrary.httpbean;

import java.util.List;

public class OrderBean extends ResponeBean {
    private List<OrderDataBean> data;

    public List<OrderDataBean> getData() {
        return data;
    }

    public void setData(List<OrderDataBean> data) {
        this.data = data;
    }

    public static class OrderDataBean {
        private String id;
        private String start_time;
        private String end_time;
        /**
         * getOrderType maps type 1 to the follow-up label and every other value to the emergency
         * label.
         */
        private int type;
        private String application_time;
        private String money;
        private String order_number;
        private String cancel_status;
        /**
         * getOrderStatus has labels for the status codes -1, 0, 1, 4 and 5; any other code falls
         * through to the refund label.
         */
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setApplication_time(String application_time) {
            this.application_time = application_time;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setOrder_number(String order_number) {
            this.order_number = order_number;
        }

        public void setCancel_status(String cancel_status) {
            this.cancel_status = cancel_status;
        }

        public String getId() {
            return id;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public int getType() {
            return type;
        }

        public String getApplication_time() {
            return application_time;
        }

        public String getMoney() {
            return money;
        }

        public String getOrder_number() {
            return order_number;
        }

        public String getCancel_status() {
            return cancel_status;
        }

        /**
         * Checks status against -1, 0, 1, 4 and 5 in turn and returns the matching Chinese label.
         * Any other value, such as 2, 3 or 6, reaches the final else and returns the refund label.
         * For example, status 4 returns the cancelled label and status 2 returns the refund label.
         */
        public String getOrderStatus() {
            if (getStatus() == -1) {
                return "已删除"; // 已删除
            } else if (getStatus() == 0) {
                return "未支付"; // 创建
            } else if (getStatus() == 1) {
                return "已预约"; // 预约成功
            } else if (getStatus() == 4) {
                return "已取消"; // 取消
            } else if (getStatus() == 5) {
                return "已完成"; // 完成
            }else{
                return "退款";
            }
        }

        /**
         * Only type 1 gives the follow-up label; 0, 2 or any other value gives the emergency
         * label, so a new type needs its own branch here.
         */
        public String getOrderType() {
            if (getType() == 1) {
                return "随诊"; // 随诊
            } else {
                return "急诊"; // 急诊
            }
        }
    }
}
