/*
 * Reply to a WeChat bind with the openid and nickname, the same two keys UserCenterBean's data
 * holds.
 */
package com.galnovik.patient.patientlibrary.httpbean;

public class WxBindBean extends ResponeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String openid;
        private String nickname;

        public String getOpenid() {
            return openid;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
