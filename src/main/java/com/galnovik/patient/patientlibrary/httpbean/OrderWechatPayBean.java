package com.galnovik.patient.patientlibrary.httpbean;

public class OrderWechatPayBean extends ResponeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String appid;
        private String mch_id;
        private String prepay_id;
        private String nonce_str;
        private String timestamp;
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
