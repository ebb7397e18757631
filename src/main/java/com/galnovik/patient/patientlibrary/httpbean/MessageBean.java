/*
 * Carries a response whose data is a list of message entries, each a plain record with getters and
 * setters. The numeric type of an entry drives two derived values: getImg picks a mipmap drawable
 * id and getStringType picks a Chinese label. A new type therefore needs a branch in both methods.
 */
package com.galnovik.patient.patientlibrary.httpbean;

import com.galnovik.patient.R;

import java.util.List;

public class MessageBean extends ResponeBean {
    /**
     * getData hands back this list itself, not a copy, and it is null until something assigns
     * data.
     */
    private List<MessageDataBean> data;

    public List<MessageDataBean> getData() {
        return data;
    }

    public static class MessageDataBean {



        /**
         * id : 1
         title : abc
         type : 1
         addtime : 123
         is_read : 0
         */

        private String id;
        private String title;
        /**
         * Defaults to 0, which falls to the final branch in both getImg and getStringType.
         */
        private int type;
        private String addtime;
        private int is_read;
        /**
         * Only keeps the last id that getImg computed or setImg stored; getImg never returns it
         * unchanged.
         */
        private int img;
        /**
         * detail_id and order_id are plain Strings with no link to type in this class.
         */
        private String detail_id;
        private String order_id;

        /**
         * The icon is recomputed from type on every call, which overwrites any value given to setImg.
         * Types 3, 4 and any unknown type all share the video icon.
         */
        public int getImg() {
            // For example type 5 gives img_message_report, while the default type 0 reaches the
            // last else and gives img_message_video.
            if (getType() == 1) {
                img = R.mipmap.img_message_article;
            } else if (getType() == 2) {
                img = R.mipmap.icon_notice;
            } else if (getType() == 3) {
                img = R.mipmap.img_message_video;
            } else if (getType() == 4) {
                img = R.mipmap.img_message_video;
            } else if (getType() == 5) {
                img = R.mipmap.img_message_report;
            } else {
                img = R.mipmap.img_message_video;
            }
            return img;
        }

        public void setImg(int img) {
            this.img = img;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getDetail_id() {
            return detail_id;
        }

        public void setDetail_id(String detail_id) {
            this.detail_id = detail_id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public void setIs_read(int is_read) {
            this.is_read = is_read;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getAddtime() {
            return addtime;
        }

        public int getIs_read() {
            return is_read;
        }

        /**
         * Types 1 to 5 have labels; any other type yields an empty string rather than null.
         */
        public String getStringType() {
            // For example type 4 yields 互动消息, and an unset type of 0 yields the empty string.
            return getType() == 1 ? "文章消息" : getType() == 2 ? "公告" : getType() == 3 ? "视频服务消息" : getType() == 4 ? "互动消息" : getType() == 5 ? "随诊报告消息" : "";
        }

    }
}
