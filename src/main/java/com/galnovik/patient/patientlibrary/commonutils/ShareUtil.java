/*
 * Sends a web-page link to WeChat through its Open SDK. share wraps the url, title and text in a
 * WXMediaMessage, builds a SendMessageToWX request and hands it to the API object held by
 * LibaryApplication.
 */
package com.galnovik.patient.patientlibrary.commonutils;

import com.galnovik.patient.patientlibrary.LibaryApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

public class ShareUtil {
    public static final int WX_FRIEND = 1;
    public static final int WX_MOMENTS = 2;

    /**
     * Ends in a moment_id query parameter, so an id appended to it completes the link.
     */
    public static final String WX_SHARE_URL_HOST = "http://www.patient-host.example/xyzl/WeChat/detail.html?moment_id=";

    public static void share(int type, String title, String shareContent, String url) {

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = shareContent;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Tags the request with the send time in milliseconds as its transaction value.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // 好友以外的类型一律分享到朋友圈
        req.scene = type == WX_FRIEND ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

        LibaryApplication.getLibaryApplication().getWXAPI().sendReq(req);


    }
}
