/*
 * Response type carrying one method id string on top of the fields of ResponseBase.
 */
package com.galnovik.patient.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBase;

public class MoneyMethodBean extends ResponseBase{

    private String method_id;

    public String getMethod_id() {
        return method_id;
    }

    public void setMethod_id(String method_id) {
        this.method_id = method_id;
    }
}
