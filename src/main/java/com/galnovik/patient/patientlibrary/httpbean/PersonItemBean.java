/*
 * Plain pair of strings, content and is_choice, that does not extend ResponeBean; is_choice is
 * stored as text, not as a boolean.
 */
package com.galnovik.patient.patientlibrary.httpbean;

public class PersonItemBean {
    private String content;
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
