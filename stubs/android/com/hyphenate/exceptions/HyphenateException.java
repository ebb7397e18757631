// Local stand-in for the Hyphenate (EaseMob) SDK: checked error of call-manager operations.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    public HyphenateException(String message) {
        super(message);
    }
}
