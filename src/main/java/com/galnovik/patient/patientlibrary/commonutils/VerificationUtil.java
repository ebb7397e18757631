package com.galnovik.patient.patientlibrary.commonutils;

import android.widget.TextView;

import java.util.Collection;
import java.util.Map;

/**
 * 空值校验和控件赋值
 */
public class VerificationUtil {

    /**
     * True when the string has text other than blanks.
     */
    public static boolean validator(String value) {
        return value != null && value.trim().length() > 0;
    }

    /**
     * True when the view's text has something other than blanks.
     */
    public static boolean validator(TextView view) {
        return view != null && validator(view.getText().toString());
    }

    /**
     * True when the object is not null and, for strings, collections, maps and arrays, not empty.
     */
    public static boolean noEmpty(Object object) {
        if (object == null) {
            return false;
        }
        if (object instanceof CharSequence) {
            return validator(object.toString());
        }
        if (object instanceof Collection) {
            return !((Collection) object).isEmpty();
        }
        if (object instanceof Map) {
            return !((Map) object).isEmpty();
        }
        if (object instanceof Object[]) {
            return ((Object[]) object).length > 0;
        }
        return true;
    }

    public static String verifyDefault(String value, String defaultValue) {
        return validator(value) ? value : defaultValue;
    }

    /**
     * A null value shows as empty.
     */
    public static void setViewValue(TextView view, String value) {
        view.setText(value == null ? "" : value);
    }

    public static void setViewValue(TextView view, String value, String defaultValue) {
        view.setText(verifyDefault(value, defaultValue));
    }
}
