/*
 * Static helpers for views and text: toasts, null-safe TextView text, coloured or resized keyword
 * spans, cutting by UTF-8 byte count, a shared main-thread Handler, MD5 hex digests and the app's
 * versionCode. The only state is the lazily created Handler.
 */
package com.galnovik.patient.patientlibrary.commonutils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;
import android.widget.Toast;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 通用工具类
 */
public class CommonUtils {

    private static Handler handler;

    public static void showToast(Context context, String message) {
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A null text shows as empty.
     */
    public static void setTextViewText(TextView textView, CharSequence text) {
        textView.setText(text == null ? "" : text);
    }

    /**
     * A blank text shows defaultText instead.
     */
    public static void setTextViewText(TextView textView, String text, String defaultText) {
        textView.setText(VerificationUtil.verifyDefault(text, defaultText));
    }

    /**
     * Colours the first occurrence of each keyword; every keyword is searched after the previous one.
     */
    public static SpannableString matcherSearchTextFrist(int color, String text, String... keywords) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        // from moves past each match, so later keywords are only searched after earlier ones; e.g.
        // "abcab" with "b","a" colours the b at 1 and then the a at 3, not the a at 0.
        int from = 0;
        for (String keyword : keywords) {
            if (TextUtils.isEmpty(keyword)) {
                continue;
            }
            int start = spannable.toString().indexOf(keyword, from);
            // A missing keyword leaves from unchanged, so the next keyword searches from the same
            // place.
            if (start < 0) {
                continue;
            }
            spannable.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = start + keyword.length();
        }
        return spannable;
    }

    /**
     * Sets the first occurrence of keyword to the given size in pixels.
     */
    public static SpannableString matcherSearchTextSizeFrist(int size, String text, String keyword) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        // A null or empty keyword gives -1 and leaves the text unstyled.
        int start = TextUtils.isEmpty(keyword) ? -1 : spannable.toString().indexOf(keyword);
        if (start >= 0) {
            spannable.setSpan(new AbsoluteSizeSpan(size), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Cuts text to at most length UTF-8 bytes without splitting a character.
     */
    public static String bSubstring(String text, int length) {
        Charset utf8 = Charset.forName("UTF-8");
        int bytes = 0;
        int end = 0;
        while (end < text.length()) {
            // offsetByCodePoints steps over a whole surrogate pair, so a 4-byte character is
            // counted and kept or dropped as one.
            int next = text.offsetByCodePoints(end, 1);
            bytes += text.substring(end, next).getBytes(utf8).length;
            // Example: "a中b" with length 3 adds 1 for a, then 3 for 中 makes 4 > 3, so it returns
            // "a".
            if (bytes > length) {
                break;
            }
            end = next;
        }
        return text.substring(0, end);
    }

    /**
     * Handler on the main looper, shared by all callers.
     */
    public static synchronized Handler getHandler() {
        // The method is synchronized so threads racing here share one Handler.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * MD5 digest as 32 lower-case hex digits.
     */
    public static String encrypt32(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns negative bytes into 0..255 and %02x pads to two digits,
                // so byte -1 gives "ff" and 10 gives "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this only turns the checked exception into
            // an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives 0 instead of an exception.
            return 0;
        }
    }
}
