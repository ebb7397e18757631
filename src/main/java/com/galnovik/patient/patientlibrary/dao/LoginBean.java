/*
 * Holds the signed-in user's fields as strings, both as parsed from a server reply and as the
 * entity that LoginBeanDao stores column by column. Only the fields declared here are stored;
 * fields inherited from ResponeBean have no column. The field list must match LoginBeanDao's
 * Properties, CREATE TABLE, columnValues and readEntity, in the same order.
 */
package com.galnovik.patient.patientlibrary.dao;

import com.galnovik.patient.patientlibrary.httpbean.ResponeBean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The logged-in user: the reply of the login calls and, through LoginBeanDao, the one stored row.
 * login is a decimal number as text; the login screen compares it with 2.
 */
@Entity
public class LoginBean extends ResponeBean {
    /**
     * id stays null until the row is inserted, when LoginBeanDao writes the new row id back into
     * it. AUTOINCREMENT means the ids of deleted rows are not reused.
     */
    @Id(autoincrement = true)
    private Long id;
    private String uid;
    /**
     * A null field is left unbound and so stored as NULL, and it reads back as null.
     */
    private String token;
    private String mobile;
    private String realname;
    private String idcard;
    private String age;
    private String image;
    private String ease_name;
    private String ease_word;
    private String doctor_id;
    private String doctor_name;
    private String login;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getEase_name() {
        return ease_name;
    }

    public void setEase_name(String ease_name) {
        this.ease_name = ease_name;
    }

    public String getEase_word() {
        return ease_word;
    }

    public void setEase_word(String ease_word) {
        this.ease_word = ease_word;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }
}
