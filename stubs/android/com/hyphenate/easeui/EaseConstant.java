// Local stand-in for the app's copy of the Hyphenate (EaseMob) EaseUI constants: USER is the chat
// peer the app picks before opening the chat screen; AVATOR is a preferences key.
package com.hyphenate.easeui;

public class EaseConstant {

    public static String USER;

    public static String AVATOR = "avator";
}
