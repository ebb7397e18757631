/*
 * Holds one doctor's profile as plain fields with getters and setters, plus two nested types: one
 * for a task entry and one for the not-accepting-follow-up details. Most accessors just read or
 * write their field. getStringOccupation is the only one that derives a value, turning the
 * occupation code into a Chinese title. Nothing is validated, so every instance String and object
 * field stays null until its setter runs.
 */
package com.galnovik.patient.patientlibrary.httpbean;

/**
 * memberAccept is compared against GET_MEMBER_ACCEPT or GET_NO_MEMBER_ACCEPT, which are the
 * strings "0" and "1", not ints.
 */
public class DoctorBean {


    private String realname;
    /**
     * Holds a code such as "0" or "1" rather than a title; getStringOccupation turns it into the
     * displayed title.
     */
    private String occupation;
    /**
     * Has no default, so until setMemberAccept runs it is null and matches neither constant.
     */
    private String memberAccept;
    /**
     * 左上角数量
     */
    private String count;
    /**
     * 医生头像
     */
    private String image;
    /**
     * Kept as a plain String, so no format or length is checked here.
     */
    private String mobile;
    /**
     * 左上角医嘱数
     */
    private int medicalOrder;
    /**
     * 左上角病历数
     */
    private int medicalRecord;

    /**
     * 不接收随访说明
     */
    private memberAcceptInfo memberAcceptInfo;
    /**
     * 需要 左上角红点显示，右上角绿点显示
     */
    private TaskInfoEntity taskInfo;


    /**
     * 接收游客
     */
    public final static String GET_MEMBER_ACCEPT = "0";

    /**
     * 不接收游客
     */
    public final static String GET_NO_MEMBER_ACCEPT = "1";

    /**
     * Returns the raw code; compare it with equals against the two constants, since they are
     * Strings and == would test identity.
     */
    public String getMemberAccept() {
        return memberAccept;
    }

    public void setMemberAccept(String memberAccept) {
        this.memberAccept = memberAccept;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getMedicalOrder() {
        return medicalOrder;
    }

    public void setMedicalOrder(int medicalOrder) {
        this.medicalOrder = medicalOrder;
    }

    public int getMedicalRecord() {
        return medicalRecord;
    }

    public void setMedicalRecord(int medicalRecord) {
        this.medicalRecord = medicalRecord;
    }

    /**
     * The accessor names differ from the field name memberAcceptInfo, but they read and write that
     * same field.
     */
    public DoctorBean.memberAcceptInfo getAcceptEntity() {
        // Returns null until setAcceptEntity has been called.
        return memberAcceptInfo;
    }

    /**
     * Stores the given reference itself, so later changes to that object show through this bean.
     */
    public void setAcceptEntity(DoctorBean.memberAcceptInfo acceptEntity) {
        this.memberAcceptInfo = acceptEntity;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setTaskInfo(TaskInfoEntity taskInfo) {
        this.taskInfo = taskInfo;
    }

    public String getRealname() {
        return realname;
    }

    public String getOccupation() {
        return occupation;
    }

    /**
     * "0" and "1" map to their titles, and any other value, including an unknown code, falls
     * through to 主任医师. A null occupation throws a NullPointerException.
     */
    public String getStringOccupation() {
        // getOccupation is called up to twice; for example "1" fails the first test and yields
        // 副主任医师, while "2" fails both tests and yields 主任医师.
        return getOccupation().equals("0") ? "主治医师" : getOccupation().equals("1") ? "副主任医师" : "主任医师";
    }

    /**
     * Null until setTaskInfo runs.
     */
    public TaskInfoEntity getTaskInfo() {
        return taskInfo;
    }

    /**
     * Four String fields with plain accessors and no checks; each is null until set.
     */
    public static class TaskInfoEntity {
        private String id;

        private String daytime;

        private String application;

        private String place;


        public void setId(String id) {
            this.id = id;
        }

        public void setDaytime(String daytime) {
            this.daytime = daytime;
        }


        public void setApplication(String application) {
            this.application = application;
        }


        public void setPlace(String place) {
            this.place = place;
        }


        public String getId() {
            return id;
        }

        public String getDaytime() {
            return daytime;
        }


        public String getApplication() {
            return application;
        }


        public String getPlace() {
            return place;
        }

    }

    /**
     * Holds the same fields as MemberAcceptInfoBean, but as its own nested type.
     */
    public static class memberAcceptInfo {
        /**
         * refund_percent is a String, so any arithmetic on it needs parsing first, and an unset
         * value is null.
         */
        private String id;

        private String end_reason;

        private String refund_percent;


        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getEnd_reason() {
            return end_reason;
        }

        public void setEnd_reason(String end_reason) {
            this.end_reason = end_reason;
        }

        public String getRefund_percent() {
            return refund_percent;
        }

        public void setRefund_percent(String refund_percent) {
            this.refund_percent = refund_percent;
        }
    }

}
