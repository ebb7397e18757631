/*
 * Holds a patient profile that IService.getUserInfo reads straight from the User/info response,
 * and a nested MethodEntity that describes a payout account. Most getters return the stored value.
 * getStringSex turns the numeric sex code into a label. getCulture, getAllergy, getHistory and
 * getTreat return "0" when VerificationUtil.validator rejects the stored value.
 * MethodEntity.getAccount picks one of its two wallet fields by money_type. The same fields travel
 * back out through IService.setUser as separate query values.
 */
package com.galnovik.patient.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBase;
import com.galnovik.bttenlibrary.util.VerificationUtil;

/**
 * Extends ResponseBase, so one instance carries both whatever that base type holds and the profile
 * fields below.
 */
public class UserInfo extends ResponseBase{




    private String image;
    private String realname;
    private String age;
    /**
     * Stored as an int code, while IService.setUser sends sex as a String, so the caller converts
     * between the two forms.
     */
    private int sex;
    private String mobile;
    private String occupation;
    private String residence;
    private String culture;
    private String allergy;
    private String history;
    private String treat;
    private String diagnose_time;
    private String medical_record_time;
    /**
     * method_id is the plain key that setUser sends back, and method holds the nested entity
     * object. They are set independently, and nothing here keeps them in step.
     */
    private String method_id;
    private MethodEntity method;

    /**
     * Only the value 0 gives "男". Any other code, for example 1 or -1, gives "女", so an unset or
     * unexpected value still shows the second label.
     */
    public String getStringSex(){
        return getSex() == 0 ? "男" : "女";
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setResidence(String residence) {
        this.residence = residence;
    }

    public void setCulture(String culture) {
        this.culture = culture;
    }

    public void setAllergy(String allergy) {
        this.allergy = allergy;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public void setTreat(String treat) {
        this.treat = treat;
    }

    public void setDiagnose_time(String diagnose_time) {
        this.diagnose_time = diagnose_time;
    }

    public void setMedical_record_time(String medical_record_time) {
        this.medical_record_time = medical_record_time;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMethod_id(String method_id) {
        this.method_id = method_id;
    }

    public void setMethod(MethodEntity method) {
        this.method = method;
    }

    public String getImage() {
        return image;
    }

    public String getRealname() {
        return realname;
    }

    public String getAge() {
        return age;
    }

    public int getSex() {
        return sex;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getResidence() {
        return residence;
    }

    /**
     * If VerificationUtil.validator(culture) is false, callers get "0" instead of the raw value.
     * The field itself keeps what was set, so only reads through this getter see the fallback.
     */
    public String getCulture() {
        return !VerificationUtil.validator(culture)?"0":culture;
    }

    /**
     * Same "0" fallback as getCulture, applied to allergy.
     */
    public String getAllergy() {
        return  !VerificationUtil.validator(allergy)?"0":allergy;
    }

    /**
     * Same "0" fallback, applied to history.
     */
    public String getHistory() {
        return  !VerificationUtil.validator(history)?"0":history;
    }

    /**
     * Same "0" fallback, applied to treat.
     */
    public String getTreat() {
        return  !VerificationUtil.validator(treat)?"0":treat;
    }

    public String getDiagnose_time() {
        return diagnose_time;
    }

    public String getMedical_record_time() {
        return medical_record_time;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMethod_id() {
        return method_id;
    }

    public MethodEntity getMethod() {
        return method;
    }

    /**
     * Payout account record with ids, a money_type code, two wallet account strings and four bank
     * card fields. Only getAccount derives a value; the rest are plain storage.
     */
    public static class MethodEntity {
        private String id;
        private String uid;
        private String user_type;
        /**
         * Selects which account string getAccount returns. The value 1 means alipay, and any other
         * value means wxpay.
         */
        private int money_type;
        private String alipay;
        private String wxpay;
        private String bank_card_num;
        private String bank_card_name;
        private String bank_card_own;
        private String bank_card_phone;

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

        /**
         * Example: money_type 1 with alipay "a" returns "a". money_type 2, or 0 when never set,
         * returns wxpay even if that is null. The bank card fields are never consulted here.
         */
        public String getAccount() {
            return getMoney_type() == 1 ? getAlipay() :getWxpay();
        }

    }
}
