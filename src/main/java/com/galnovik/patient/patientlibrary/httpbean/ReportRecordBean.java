/*
 * Reply whose order fields sit beside the envelope: ids, a status text, a cancel status, refund
 * and paid amounts, type, times, remark, mobile, and two lists, images and mages. Every scalar is
 * text, so counts, times and amounts need parsing before use.
 */
package com.galnovik.patient.patientlibrary.httpbean;

import java.util.List;

/**
 * Video order detail; the fields sit at the top level, not under data.
 */
public class ReportRecordBean extends ResponeBean {
    private String id;
    private String medical_report_id;
    /**
     * Already display text, unlike the coded status of phone orders, which goes through
     * AskOrderBean.statusLabel.
     */
    private String status_txt;
    private String cancel_status;
    private String refund_money;
    private String money;
    private String type;
    private String updatetime;
    private String remark;
    private String useful_date;
    private String application_time;
    /**
     * start_time and start are separate keys, each parsed on its own; neither is derived from the
     * other here.
     */
    private String start_time;
    private String start;
    private String mobile;
    /**
     * Both times are text; parse before comparing or subtracting them.
     */
    private String current_time;
    private String total_time;
    private List<Images> images;
    private List<Mages> mages;

    public String getId() {
        return id;
    }

    public String getMedical_report_id() {
        return medical_report_id;
    }

    public String getStatus_txt() {
        return status_txt;
    }

    public String getCancel_status() {
        return cancel_status;
    }

    public String getRefund_money() {
        return refund_money;
    }

    public String getMoney() {
        return money;
    }

    public String getType() {
        return type;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public String getRemark() {
        return remark;
    }

    public String getUseful_date() {
        return useful_date;
    }

    public String getApplication_time() {
        return application_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getStart() {
        return start;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCurrent_time() {
        return current_time;
    }

    public String getTotal_time() {
        return total_time;
    }

    public List<Images> getImages() {
        return images;
    }

    public List<Mages> getMages() {
        return mages;
    }

    /**
     * Each image is wrapped in an object with one image field, not a bare string.
     */
    public static class Images {
        private String image;

        public String getImage() {
            return image;
        }
    }

    /**
     * Same four fields as TxtListBean.TxtListDataBean, but a separate type, so rows move between
     * them only by copying.
     */
    public static class Mages {
        private String content;
        private String realname;
        private String image;
        private String type_status;

        public String getContent() {
            return content;
        }

        public String getRealname() {
            return realname;
        }

        public String getImage() {
            return image;
        }

        public String getType_status() {
            return type_status;
        }
    }
}
