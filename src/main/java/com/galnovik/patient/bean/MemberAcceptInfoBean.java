/*
 * Holds an id, an end reason and a refund percentage for one record. All three are kept as strings
 * just as received, so any arithmetic on the percentage needs parsing by the caller.
 */
package com.galnovik.patient.bean;

public class MemberAcceptInfoBean {


    /**
     * id : 3
     * end_reason : 你的原因
     * refund_percent : 0
     */

    private String id;

    private String end_reason;

    /**
     * A String, not a number; the sample value 0 arrives as the text "0".
     */
    private String refund_percent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEnd_reason() {
        return end_reason;
    }

    public void setEnd_reason(String end_reason) {
        this.end_reason = end_reason;
    }

    public String getRefund_percent() {
        return refund_percent;
    }

    public void setRefund_percent(String refund_percent) {
        this.refund_percent = refund_percent;
    }
}
