// Local stand-in for the Hyphenate (EaseMob) SDK: base type of message bodies.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
