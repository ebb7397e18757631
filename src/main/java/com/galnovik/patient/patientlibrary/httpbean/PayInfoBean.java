package com.galnovik.patient.patientlibrary.httpbean;

/**
 * One row of the payout-method picker; built in code, not parsed.
 * type 1 is Alipay, 2 WeChat.
 */
public class PayInfoBean {
    private int id;
    private String name;
    private int img;
    private int type;

    public PayInfoBean(int id, String name, int img, int type) {
        this.id = id;
        this.name = name;
        this.img = img;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getImg() {
        return img;
    }

    public int getType() {
        return type;
    }
}
