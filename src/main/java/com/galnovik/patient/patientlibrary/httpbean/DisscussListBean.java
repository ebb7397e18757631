/*
 * One page of comments, reusing MomentsHair's comment type; page and pages are ints, so missing
 * values read as 0.
 */
package com.galnovik.patient.patientlibrary.httpbean;

import com.galnovik.patient.patientlibrary.adapter.MomentsHair;

import java.util.List;

public class DisscussListBean extends ResponeBean {
    private int page;
    private int pages;
    private List<MomentsHair.DataBean.CommentsBean> data;

    public int getPage() {
        return page;
    }

    public int getPages() {
        return pages;
    }

    public List<MomentsHair.DataBean.CommentsBean> getData() {
        return data;
    }
}
