/*
 * Response carrying a follow-up report: effect and condition codes, proposals, a visit date and
 * time range, the medical order id and an evaluate_type. Every field is a String, including the
 * numeric codes listed in the field comments. Callers therefore compare them as text, such as "1",
 * rather than as ints.
 */
package com.galnovik.patient.patientlibrary.httpbean;

public class ReportInfoBean extends ResponeBean {
    /**
     * The codes arrive as strings, so equals("1") matches "1" but would not match "01".
     */
    private String curative_effect;// 治疗效果  1 为有效  2 为稳定  3 加重
    private String disease_type;  // 病况类型  1 为康复的  2 为没效果 3其他
    private String proposal_other; // 其他建议
    private String proposal; // 你们医生给你的专业建议
    private String visiting_time; //随诊日期
    private String medical_order_id; //  诊断的id号
    private String evaluate_type;
    /**
     * time holds the whole range as one string and is separate from the visiting_time date.
     */
    private String time; //随诊时间  是几点到几点

    public String getCurative_effect() {
        return curative_effect;
    }

    public void setCurative_effect(String curative_effect) {
        this.curative_effect = curative_effect;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDisease_type() {
        return disease_type;
    }

    public void setDisease_type(String disease_type) {
        this.disease_type = disease_type;
    }

    public String getProposal_other() {
        return proposal_other;
    }

    public void setProposal_other(String proposal_other) {
        this.proposal_other = proposal_other;
    }

    public String getProposal() {
        return proposal;
    }

    public void setProposal(String proposal) {
        this.proposal = proposal;
    }

    public String getVisiting_time() {
        return visiting_time;
    }

    public void setVisiting_time(String visiting_time) {
        this.visiting_time = visiting_time;
    }

    public String getMedical_order_id() {
        return medical_order_id;
    }

    public void setMedical_order_id(String medical_order_id) {
        this.medical_order_id = medical_order_id;
    }

    public String getEvaluate_type() {
        return evaluate_type;
    }

    public void setEvaluate_type(String evaluate_type) {
        this.evaluate_type = evaluate_type;
    }
}
