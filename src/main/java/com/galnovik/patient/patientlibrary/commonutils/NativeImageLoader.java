package com.galnovik.patient.patientlibrary.commonutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * 本地图片压缩：生成上传用的缩略图
 */
public class NativeImageLoader {

    /** Longest side of a thumbnail, in pixels. */
    private static final int MAX_SIDE = 1280;
    private static NativeImageLoader instance;

    public static synchronized NativeImageLoader getInstance() {
        if (instance == null) {
            instance = new NativeImageLoader();
        }
        return instance;
    }

    private NativeImageLoader() {
    }

    /**
     * Decodes the picture down-scaled to at most MAX_SIDE pixels a side and returns it as JPEG
     * bytes; compress lowers the JPEG quality from 100 to 80.
     */
    public byte[] getThumbBitmapForFile(File file, boolean compress) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sample = 1;
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            throw new IOException("不是图片文件: " + file.getPath());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, compress ? 80 : 100, out);
        bitmap.recycle();
        return out.toByteArray();
    }
}
