/*
 * Response bean for one page of circle posts: page, pages and a list of DataBean rows. Each row
 * carries images, likes and a two-level comment tree, with top-level CommentsBean entries holding
 * ChildCommentsBean replies. Apart from attributepage and statusType, which have setters, the
 * fields have only getters and are never assigned by the shown code.
 */
package com.galnovik.patient.patientlibrary.adapter;

import com.galnovik.patient.patientlibrary.customview.expandabletextviewlibrary.app.StatusType;
import com.galnovik.patient.patientlibrary.httpbean.ResponeBean;

import java.util.List;

/**
 * Moments/index: one page of circle posts.
 */
public class MomentsHair extends ResponeBean {
    /**
     * The page number this response holds; pages sits next to it as the page count.
     */
    private int page;
    private int pages;
    /**
     * Null when never set; getData returns this same list, so changes made through it change the
     * bean.
     */
    private List<DataBean> data;

    public int getPage() {
        return page;
    }

    public int getPages() {
        return pages;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * attributepage (the page the row came from) and statusType (expanded or not) are kept by the app.
     */
    public static class DataBean {
        private String id;
        /**
         * The like and collect flags are kept as String, not boolean.
         */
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
        /**
         * images and answer_image both hold ImagesBean entries, which carry nothing but a path.
         */
        private List<ImagesBean> images;
        private List<ImagesBean> answer_image;
        private List<LikesBean> likes;
        private List<CommentsBean> comments;
        /**
         * Set per row through setAttributepage; unlike statusType it is not transient.
         */
        private int attributepage;
        /**
         * transient keeps this out of Java serialization and any serializer that honours the
         * modifier; it is null until setStatusType is called.
         */
        private transient StatusType statusType;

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

        public List<ImagesBean> getImages() {
            return images;
        }

        public List<ImagesBean> getAnswer_image() {
            return answer_image;
        }

        public List<LikesBean> getLikes() {
            return likes;
        }

        public List<CommentsBean> getComments() {
            return comments;
        }

        public int getAttributepage() {
            return attributepage;
        }

        public void setAttributepage(int attributepage) {
            this.attributepage = attributepage;
        }

        public StatusType getStatusType() {
            return statusType;
        }

        public void setStatusType(StatusType statusType) {
            this.statusType = statusType;
        }

        public static class ImagesBean {
            private String path;

            /**
             * The only constructor takes a path, so image entries can also be built in code.
             */
            public ImagesBean(String path) {
                this.path = path;
            }

            public String getPath() {
                return path;
            }
        }

        /**
         * A like records only who gave it: user_id and user_name.
         */
        public static class LikesBean {
            private String user_id;
            private String user_name;

            public String getUser_id() {
                return user_id;
            }

            public String getUser_name() {
                return user_name;
            }
        }

        public static class CommentsBean {
            private String id;
            private String user_name;
            private String content;
            private String user_image;
            private String create_time;
            /**
             * Replies one level under this comment; ChildCommentsBean has no childs field, so the
             * tree stops there.
             */
            private List<ChildCommentsBean> childs;
            /**
             * Settable per comment in the same way as DataBean.attributepage.
             */
            private int attributepage;

            public String getId() {
                return id;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getContent() {
                return content;
            }

            public String getUser_image() {
                return user_image;
            }

            public String getCreate_time() {
                return create_time;
            }

            public List<ChildCommentsBean> getChilds() {
                return childs;
            }

            public int getAttributepage() {
                return attributepage;
            }

            public void setAttributepage(int attributepage) {
                this.attributepage = attributepage;
            }
        }

        public static class ChildCommentsBean {
            private String id;
            private String first_id;
            private String user_name;
            private String pname;
            private String content;

            public String getId() {
                return id;
            }

            public String getFirst_id() {
                return first_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getPname() {
                return pname;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
