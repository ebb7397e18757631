/*
 * Holds one consultation report as received, with every field, including ids, type codes and
 * date-time strings, kept as a String. Nothing here parses the times or maps codes such as
 * disease_type, evaluate_type or curative_effect to labels, so callers format them.
 */
package com.galnovik.patient.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBase;

public class ReportInfoBean extends ResponseBase {


    /**
     * time : 2016-01-23 13:12
     * disease_type : 2.肠胃
     * proposal_other : 1
     * proposal : 继续服用药物：02,01,08
     * visiting_time : 1969-12-31 08:00
     * medical_order_id : 241
     * evaluate_type : 1
     */

    private String time;
    private String disease_type;
    private String proposal_other;
    /**
     * Free text; the sample lists medicine entries separated by commas inside one string, which
     * this class does not split.
     */
    private String proposal;
    /**
     * A preformatted date-time string like time; no conversion from a timestamp happens here.
     */
    private String visiting_time;
    private String medical_order_id;
    private String evaluate_type;

    /**
     * curative_effect : 2
     */

    private String curative_effect;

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
