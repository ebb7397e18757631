package com.galnovik.patient.patientlibrary.httpbean;

import com.galnovik.patient.patientlibrary.adapter.MomentsHair;

import java.util.List;

public class MomentsDteailBean extends ResponeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * question_order_id "0" is a plain post, anything else a public question.
     */
    public static class DataBean {
        private String id;
        private String is_like;
        private String is_collect;
        private String question_order_id;
        private String title;
        private String content;
        private String answer;
        private String circle_name;
        private String circle_id;
        private String image;
        private String realname;
        private String publish_time;
        private String comment_cnt;
        private List<MomentsHair.DataBean.ImagesBean> images;
        private List<MomentsHair.DataBean.ImagesBean> answer_image;
        private List<MomentsHair.DataBean.LikesBean> likes;

        public String getId() {
            return id;
        }

        public String getIs_like() {
            return is_like;
        }

        public String getIs_collect() {
            return is_collect;
        }

        public String getQuestion_order_id() {
            return question_order_id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getAnswer() {
            return answer;
        }

        public String getCircle_name() {
            return circle_name;
        }

        public String getCircle_id() {
            return circle_id;
        }

        public String getImage() {
            return image;
        }

        public String getRealname() {
            return realname;
        }

        public String getPublish_time() {
            return publish_time;
        }

        public String getComment_cnt() {
            return comment_cnt;
        }

        public List<MomentsHair.DataBean.ImagesBean> getImages() {
            return images;
        }

        public List<MomentsHair.DataBean.ImagesBean> getAnswer_image() {
            return answer_image;
        }

        public List<MomentsHair.DataBean.LikesBean> getLikes() {
            return likes;
        }
    }
}
