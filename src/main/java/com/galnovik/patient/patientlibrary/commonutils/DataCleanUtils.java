/*
 * Measures and empties the app's internal cache directory, and the external one too when external
 * storage is mounted. Sizes are summed by a recursive walk and printed in 1024-based units;
 * clearing deletes the contents but keeps both top directories.
 */
package com.galnovik.patient.patientlibrary.commonutils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小统计与清理（内部缓存目录和外部缓存目录）
 */
public class DataCleanUtils {

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    /**
     * Total size of both cache directories, as text such as "0B", "12.50KB" or "1.20MB".
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return formatSize(size);
    }

    /**
     * Null or missing paths count 0, and a directory that listFiles cannot read adds nothing.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Contents go first because File.delete fails on a non-empty directory.
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }

    private static String formatSize(long size) {
        // Each step divides by 1024; e.g. 12800 bytes is below 1048576, so it prints 12800/1024 as
        // "12.50KB".
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            // Locale.US keeps a dot as the decimal mark whatever the device language.
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        }
        if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.2fGB", size / (1024.0 * 1024 * 1024));
    }
}
