// Local stand-in for the Hyphenate (EaseMob) SDK: client options; the app sets none.
package com.hyphenate.chat;

public class EMOptions {
}
