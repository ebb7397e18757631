/*
 * Reply whose url object holds the fields of a WeChat pay request; OrderWechatPayBean reuses
 * UrlBean under data.
 */
package com.galnovik.patient.patientlibrary.httpbean;

/**
 * Same endpoint as AliPayBean, but for WeChat url is an object with the PayReq fields.
 */
public class WechatPayBean extends ResponeBean {
    private UrlBean url;

    public UrlBean getUrl() {
        return url;
    }

    /**
     * Extended by OrderWechatPayBean.DataBean, so field changes here change that reply too.
     */
    public static class UrlBean {
        private String appid;
        private String mch_id;
        private String prepay_id;
        private String nonce_str;
        private String timestamp;
        /**
         * package is a Java keyword, so the field is wxpackage; with no SerializedName the reply
         * key must be wxpackage as well.
         */
        private String wxpackage;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getMch_id() {
            return mch_id;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public String getNonce_str() {
            return nonce_str;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getWxpackage() {
            return wxpackage;
        }

        public String getSign() {
            return sign;
        }
    }
}
