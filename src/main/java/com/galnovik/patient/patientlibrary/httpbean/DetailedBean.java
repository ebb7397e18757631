/*
 * Reply listing money records, each a title, a time, an int type and an amount kept as text.
 */
package com.galnovik.patient.patientlibrary.httpbean;

import java.util.List;

public class DetailedBean extends ResponeBean {
    private List<DetailedDataBean> data;

    public List<DetailedDataBean> getData() {
        return data;
    }

    /**
     * type 0 is income, any other value an expense.
     */
    public static class DetailedDataBean {
        private String title;
        private String addtime;
        /**
         * An int, so a row with no type key parses to 0 and counts as income.
         */
        private int type;
        private String money;

        public String getTitle() {
            return title;
        }

        public String getAddtime() {
            return addtime;
        }

        public int getType() {
            return type;
        }

        public String getMoney() {
            return money;
        }
    }
}
