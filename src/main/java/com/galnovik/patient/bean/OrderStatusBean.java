/*
 * Response type carrying one integer status code on top of ResponseBase, with no mapping of the
 * code to text.
 */
package com.galnovik.patient.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBase;

public class OrderStatusBean extends ResponseBase {


    /**
     * status_txt : 1
     */

    private int status_txt;

    public int getStatus_txt() {
        return status_txt;
    }

    public void setStatus_txt(int status_txt) {
        this.status_txt = status_txt;
    }
}
