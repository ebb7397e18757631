/*
 * Reply whose data holds one price, kept as text, beside the fields every ResponeBean reply
 * carries.
 */
package com.galnovik.patient.patientlibrary.httpbean;

public class CallPriceBean extends ResponeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String price;

        public String getPrice() {
            return price;
        }
    }
}
