/*
 * Response that maps string keys to ImUserImgData entries, each holding a head image string, a
 * real name and an isdoctor int.
 */
package com.galnovik.patient.patientlibrary.httpbean;

import java.util.Map;

public class ImUserImgbean extends ResponeBean {

    private Map<String,ImUserImgData> data;

    public Map<String, ImUserImgData> getData() {
        return data;
    }

    public void setData(Map<String, ImUserImgData> data) {
        this.data = data;
    }

    /**
     * The only constructors are the two shown, so every instance needs at least headimg and
     * realname.
     */
    public static class ImUserImgData{
        private String headimg;
        private String realname;
        private int isdoctor;

        public ImUserImgData(String headimg, String realname, int isdoctor) {
            this.headimg = headimg;
            this.realname = realname;
            this.isdoctor = isdoctor;
        }

        public int getIsdoctor() {
            return isdoctor;
        }

        public void setIsdoctor(int isdoctor) {
            this.isdoctor = isdoctor;
        }

        /**
         * This constructor leaves isdoctor at the int default of 0; call setIsdoctor when another
         * value is needed.
         */
        public ImUserImgData(String headimg, String realname) {
            this.headimg = headimg;
            this.realname = realname;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }
    }
}
