/*
 * Paged list of collected entries: each holds an image, a name, publish time, title, content,
 * answer and images. Only pages is given, with no current page number.
 */
package com.galnovik.patient.patientlibrary.httpbean;

import java.util.List;

public class MyCollectBean extends ResponeBean {
    private int pages;
    private List<DataBean> data;

    public int getPages() {
        return pages;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        /**
         * Kept as text like every id here; a missing key leaves it null.
         */
        private String question_order_id;
        private String image;
        private String realname;
        private String publish_time;
        private String content;
        private String answer;
        private String title;
        /**
         * Each image is an object with one path, not a bare string, so read getPath on each; null
         * when the key is absent.
         */
        private List<ImagesBean> images;

        public String getId() {
            return id;
        }

        public String getQuestion_order_id() {
            return question_order_id;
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

        public String getContent() {
            return content;
        }

        public String getAnswer() {
            return answer;
        }

        public String getTitle() {
            return title;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        public static class ImagesBean {
            private String path;

            public String getPath() {
                return path;
            }
        }
    }
}
