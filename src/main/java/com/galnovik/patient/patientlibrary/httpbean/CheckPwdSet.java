/*
 * Response that adds two integer flags, is_reg and is_set_password, to the inherited status and
 * info fields; no named constants define their values.
 */
package com.galnovik.patient.patientlibrary.httpbean;

public class CheckPwdSet extends ResponeBean {
    private int is_reg;
    private int is_set_password;

    public int getIs_reg() {
        return is_reg;
    }

    public void setIs_reg(int is_reg) {
        this.is_reg = is_reg;
    }

    public int getIs_set_password() {
        return is_set_password;
    }

    public void setIs_set_password(int is_set_password) {
        this.is_set_password = is_set_password;
    }
}
