package com.galnovik.patient.patientlibrary.commonutils;

import android.util.Base64;

/**
 * 编码工具
 */
public class EncodeUtils {

    /**
     * Base64 text of the bytes, without line breaks.
     */
    public static String base64Encode2String(byte[] input) {
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }
}
