/*
 * Holds an id and display text for one selectable entry, plus a form of the text meant for
 * requests.
 */
package com.galnovik.patient.patientlibrary.customview.selectpop;

public class SelectePopBean {
    private String id;
    /**
     * 公司名字
     */
    private String selectStr;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSelectStr() {
        return selectStr;
    }

    //上传到服务器时要去掉全部字样
    public String getSelectStrByHttp() {
        // The top entry's label maps to an empty string, so requests carry no filter for it. Any
        // other text, null included, is returned as is.
        if ("全部".equals(selectStr)) {
            return "";
        } else {
            return selectStr;
        }
    }

    public void setSelectStr(String selectStr) {
        this.selectStr = selectStr;
    }

    public SelectePopBean(String id, String selectStr) {
        this.id = id;
        this.selectStr = selectStr;
    }
}
