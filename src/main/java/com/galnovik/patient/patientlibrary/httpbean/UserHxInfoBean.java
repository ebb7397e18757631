/*
 * Response holding a user_hx_username and user_hx_userpwd pair, set together by the constructor
 * and changeable through setters.
 */
package com.galnovik.patient.patientlibrary.httpbean;

public class UserHxInfoBean extends ResponeBean {
    private String user_hx_username;
    private String user_hx_userpwd;

    /**
     * There is no no-argument constructor, so code that creates this bean must pass both strings;
     * nothing here rejects null.
     */
    public UserHxInfoBean(String user_hx_username, String user_hx_userpwd) {
        this.user_hx_username = user_hx_username;
        this.user_hx_userpwd = user_hx_userpwd;
    }

    public String getUser_hx_username() {
        return user_hx_username;
    }

    public void setUser_hx_username(String user_hx_username) {
        this.user_hx_username = user_hx_username;
    }

    public String getUser_hx_userpwd() {
        return user_hx_userpwd;
    }

    public void setUser_hx_userpwd(String user_hx_userpwd) {
        this.user_hx_userpwd = user_hx_userpwd;
    }
}
