/*
 * Wraps the list of free time slots returned for booking. The list is null until setFreetime is
 * called, and each entry holds a single time string.
 */
package com.galnovik.patient.bean;

import java.util.List;

public class TimeBean {

    private List<FreetimeEntity> freetime;

    public void setFreetime(List<FreetimeEntity> freetime) {
        this.freetime = freetime;
    }

    public List<FreetimeEntity> getFreetime() {
        return freetime;
    }

    /**
     * One free slot; its time is an opaque string that this class never parses.
     */
    public static class FreetimeEntity {
        /**
         * 1468118400:00
         */

        private String application_time;

        public void setApplication_time(String application_time) {
            this.application_time = application_time;
        }

        public String getApplication_time() {
            return application_time;
        }
    }
}
