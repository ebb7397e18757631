/*
 * Response whose data wraps a freetime list of FreetimeEntity items, each holding one
 * application_time string. Reading a time takes
 * getData().getFreetime().get(i).getApplication_time(), and any level of that chain may be null if
 * it was never set.
 */
package com.galnovik.patient.patientlibrary.httpbean;

import java.util.List;

public class TimeBean extends ResponeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<FreetimeEntity> freetime;

        public void setFreetime(List<FreetimeEntity> freetime) {
            this.freetime = freetime;
        }

        public List<FreetimeEntity> getFreetime() {
            return freetime;
        }

        /**
         * Has only a no-argument constructor; application_time stays null until it is set.
         */
        public static class FreetimeEntity {
            private String application_time;

            public void setApplication_time(String application_time) {
                this.application_time = application_time;
            }

            public String getApplication_time() {
                return application_time;
            }
        }
    }


}
