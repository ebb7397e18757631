/*
 * Reads and writes values in one private SharedPreferences file named by APP_SETTING. Every method
 * opens that file from the given Context, and each getter falls back to a default when the key is
 * absent.
 */
package com.galnovik.patient.patientlibrary.commonutils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preference存取工具
 * @see android.content.SharedPreferences
 */
public class SPUtils {
    /**
     * Changing this name points every read and write at another file, so values stored earlier can
     * no longer be read.
     */
    private static final String APP_SETTING = "config";

    /**
     * 存入一个Preference
     */
    @SuppressLint("CommitPrefEdits")
    public static void put(Context context, String key, Object obj) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_SETTING, Context.MODE_PRIVATE);
        // Only String, Integer and Boolean values are stored; any other type, and null, is ignored
        // without error. apply updates the in-memory value at once and writes to disk in the
        // background.
        if(obj instanceof String){
            sharedPreferences.edit().putString(key, (String) obj).apply();
        }
        if(obj instanceof Integer){
            sharedPreferences.edit().putInt(key, (Integer) obj).apply();
        }
        if(obj instanceof Boolean){
            sharedPreferences.edit().putBoolean(key, (Boolean) obj).apply();
        }
    }

    public static String getString(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_SETTING, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }

    public static int getInt(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_SETTING, Context.MODE_PRIVATE);
        // An absent key reads as -1; use the three-argument overload when -1 is a valid stored
        // value.
        return sharedPreferences.getInt(key, -1);
    }

    public static int getInt(Context context, String key, int def) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_SETTING, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, def);
    }

    public static boolean getBoolean(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_SETTING, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * Unlike getBoolean, an absent key reads as true, so a flag counts as set until false is
     * stored.
     */
    public static boolean getMengBoolean(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_SETTING, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, true);
    }



}
