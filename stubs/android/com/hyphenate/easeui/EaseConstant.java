// Local stand-in for the app's copy of the Hyphenate (EaseMob) EaseUI constants: USER is the chat
// peer the app picks before opening the chat screen.
package com.hyphenate.easeui;

public class EaseConstant {

    public static String USER;
}
