/*
 * Balance arrives as top-level text, so parse it before any arithmetic.
 */
package com.galnovik.patient.patientlibrary.httpbean;

/**
 * Wallet balance.
 */
public class MoneyBean extends ResponeBean {
    private String money;

    public String getMoney() {
        return money;
    }
}
