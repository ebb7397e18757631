/*
 * Holds one order's fields and turns its numeric status and type codes into Chinese display
 * labels. The times, money and order number stay as strings; the other values are never parsed.
 */
package com.galnovik.patient.bean;

public class OrderBean {

    /**
     * id : 1
     * start_time : 1111111
     * end_time : 222222
     * type : 1
     * application_time : 1466654192
     money : 200.00
     order_number : 1111111111
     cancel_status : 1
     */

    private String id;
    private String start_time;
    private String end_time;
    private String money;
    private String order_number;
    private String application_time;
    private int type;
    private String cancel_status;
    /**
     * Integer status code read by getOrderStatus. It is separate from the string cancel_status,
     * which no label method uses.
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
     * Maps the status code to a label through chained comparisons: -1 gives deleted, 0 unpaid, 1
     * booked, 4 cancelled and 5 completed. Every other value, such as 2, 3 or 6, falls through to
     * the refund label.
     */
    public String getOrderStatus() {
        return getStatus() == -1 ? "已删除"
                : getStatus() == 0 ? "未支付"
                : getStatus() == 1 ? "已预约"
                : getStatus() == 4 ? "已取消"
                : getStatus() == 5 ? "已完成" : "退款";
    }

    /**
     * Only type 1 gives the follow-up-visit label. Any other value, including the default 0, gives
     * the emergency label.
     */
    public String getOrderType() {
        return getType() == 1 ? "随诊" : "急诊";
    }
}
