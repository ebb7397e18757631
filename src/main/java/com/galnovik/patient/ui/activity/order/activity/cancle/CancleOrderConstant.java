/*
 * Intent extra keys read by the cancel screen, plus request and result codes.
 */
package com.galnovik.patient.ui.activity.order.activity.cancle;

public interface CancleOrderConstant {

    String CANCLE_ORDER_IDKEY = "orderid";
    String CANCLE_ORDER_ISPHONEORDER="CANCLE_ORDER_ISPHONEORDER";
    int START_CANCLEORDER_AC_ASKORDER_REQUEST = 1241;
    int START_CANCLEORDER_RSULT_OK = 9091;
}
