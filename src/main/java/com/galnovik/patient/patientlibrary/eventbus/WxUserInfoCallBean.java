package com.galnovik.patient.patientlibrary.eventbus;

/**
 * Event: result of a WeChat sign-in request; state 0 means the user agreed and code is set.
 */
public class WxUserInfoCallBean {
    private int state;
    private String code;

    public WxUserInfoCallBean(int state, String code) {
        this.state = state;
        this.code = code;
    }

    public int getState() {
        return state;
    }

    public String getCode() {
        return code;
    }
}
