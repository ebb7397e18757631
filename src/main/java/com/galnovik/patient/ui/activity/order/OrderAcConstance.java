/*
 * Shared constants for the order screens: request codes, order-type values 0 to 2 matching the
 * ask, phone and video page positions in AllOrderListActivity, and the Bundle extra keys these
 * screens exchange.
 */
package com.galnovik.patient.ui.activity.order;

public interface OrderAcConstance {

    int START_ASK_ORDER_CODE = 1433;//提问订单的
    int START_PHONE_ORDER_CODE = 2233;//电话订单的

    int ASK_ORDER_TYPE = 0;
    int PHONE_ORDER_TYPE = 1;
    int VIDEO_ORDER_TYPE = 2;
    String ORDER_ID_KEY = "ORDER_ID_KEY";
    String ASK_ORDER_IMG_LISTAC_KEY = "ASK_ORDER_IMG_LISTAC_KEY";
    String PHONE_ORDER_IMG_LISTAC_KEY = "PHONE_ORDER_IMG_LISTAC_KEY";
    String SHOW_ORDER_KEY = "SHOW_ORDER_KEY";
    String PAY_ORDERID_KEY = "PAY_ORDERID_KEY";
    String PAY_ORDER_MONEY_KEY = "PAY_ORDER_MONEY_KEY";
    String PAY_ORDER_TYPE_KEY = "PAY_ORDER_TYPE_KEY";
}
