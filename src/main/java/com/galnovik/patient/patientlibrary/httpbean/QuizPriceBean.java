package com.galnovik.patient.patientlibrary.httpbean;

/**
 * open is the price of a public question, hide of a private one.
 */
public class QuizPriceBean extends ResponeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String open;
        private String hide;

        public String getOpen() {
            return open;
        }

        public String getHide() {
            return hide;
        }
    }
}
