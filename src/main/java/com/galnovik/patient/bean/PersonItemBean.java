/*
 * Pairs a content string with a selection flag that is stored as a string, not a boolean.
 */
package com.galnovik.patient.bean;

public class PersonItemBean {

    private String content;
    //0没选，1选择
    private String is_choice;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIs_choice() {
        return is_choice;
    }

    public void setIs_choice(String is_choice) {
        this.is_choice = is_choice;
    }
}
