/*
 * Response holding a list of PayListBeanData entries. Each entry is a flat record of payment
 * account details: ids for the record and the user, a user type, an int money_type, alipay and
 * wxpay strings, a bank card number, name, owner and phone, and an account string. The class adds
 * no logic; every method is a plain setter or getter.
 */
package com.galnovik.patient.patientlibrary.httpbean;

import java.util.List;

public class PayListBean extends ResponeBean {
    private List<PayListBeanData> data;

    public List<PayListBeanData> getData() {
        return data;
    }

    public void setData(List<PayListBeanData> data) {
        this.data = data;
    }

    /**
     * Has only the implicit no-argument constructor, so each field stays null or 0 until it is
     * set.
     */
    public static class PayListBeanData {
        private String id;
        private String uid;
        private String user_type;
        /**
         * money_type is the only numeric field; every other value, ids included, is held as a
         * string, so numeric comparisons need parsing first.
         */
        private int money_type;
        private String alipay;
        private String wxpay;
        private String bank_card_num;
        private String bank_card_name;
        private String bank_card_own;
        private String bank_card_phone;
        /**
         * account is kept apart from the alipay, wxpay and bank card fields, and nothing here uses
         * money_type to choose among them.
         */
        private String account;

        public void setId(String id) {
            this.id = id;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUser_type(String user_type) {
            this.user_type = user_type;
        }

        public void setMoney_type(int money_type) {
            this.money_type = money_type;
        }

        public void setAlipay(String alipay) {
            this.alipay = alipay;
        }

        public void setWxpay(String wxpay) {
            this.wxpay = wxpay;
        }

        public void setBank_card_num(String bank_card_num) {
            this.bank_card_num = bank_card_num;
        }

        public void setBank_card_name(String bank_card_name) {
            this.bank_card_name = bank_card_name;
        }

        public void setBank_card_own(String bank_card_own) {
            this.bank_card_own = bank_card_own;
        }

        public void setBank_card_phone(String bank_card_phone) {
            this.bank_card_phone = bank_card_phone;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getId() {
            return id;
        }

        public String getUid() {
            return uid;
        }

        public String getUser_type() {
            return user_type;
        }

        public int getMoney_type() {
            return money_type;
        }

        public String getAlipay() {
            return alipay;
        }

        public String getWxpay() {
            return wxpay;
        }

        public String getBank_card_num() {
            return bank_card_num;
        }

        public String getBank_card_name() {
            return bank_card_name;
        }

        public String getBank_card_own() {
            return bank_card_own;
        }

        public String getBank_card_phone() {
            return bank_card_phone;
        }

        public String getAccount() {
            return account;
        }
    }
}
