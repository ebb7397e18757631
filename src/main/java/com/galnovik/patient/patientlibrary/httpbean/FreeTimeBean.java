/*
 * Reply listing time slots, each with an id, start and end times, an int type and the bookings
 * made inside it.
 */
package com.galnovik.patient.patientlibrary.httpbean;

import java.util.List;

public class FreeTimeBean extends ResponeBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * type 1 is an open slot, 2 a booked one.
     */
    public static class DataBean {
        private String id;
        private String start_time;
        private String end_time;
        /**
         * An int, so a slot with no type key reads as 0, which is neither open nor booked.
         */
        private int type;
        /**
         * Each booking has its own start, end and name, so one slot can hold several bookings;
         * null when the key is absent.
         */
        private List<SubscribeListEntity> subscribe_list;

        public String getId() {
            return id;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public int getType() {
            return type;
        }

        public List<SubscribeListEntity> getSubscribe_list() {
            return subscribe_list;
        }

        public static class SubscribeListEntity {
            private String start_time;
            private String end_time;
            private String realname;

            public String getStart_time() {
                return start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public String getRealname() {
                return realname;
            }
        }
    }
}
