package com.galnovik.patient.patientlibrary.httpbean;

/**
 * Event: the ID card and real name of the logged-in user, to be checked by the screens.
 */
public class CheckRealName {
    private String idCard;
    private String realName;

    public CheckRealName(String idCard, String realName) {
        this.idCard = idCard;
        this.realName = realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getRealName() {
        return realName;
    }
}
