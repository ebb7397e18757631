/*
 * Static helpers that hand an image source (String, File, Uri or int resource id) to Glide and
 * show it in an ImageView. Each String, File and Uri source has a Context and a Fragment variant.
 * The three-argument forms pass getDefaultOptions to the four-argument forms, which build the
 * request, apply the options, add a cross-fade and start loading into the view. The bitmap and
 * int-resource helpers build their requests inline, so their options and transitions differ.
 */
package com.galnovik.patient.patientlibrary.commonutils.imge;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.galnovik.patient.patientlibrary.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class GlideUtils {

    /**
     * Builds a new RequestOptions on each call, so a caller that changes the returned object does
     * not affect other loads. It centre-crops to fill the view and uses the same drawable while
     * loading and when loading fails.
     */
    public static RequestOptions getDefaultOptions() {
        return new RequestOptions()
                .centerCrop() // 调整到合适大小
                .placeholder(R.drawable.img_defalut) // 图片加载出来前的默认图片
                .error(R.drawable.img_defalut); // 图片加载失败显示的默认图片
    }

    public static void load(Context context, String url, ImageView imageView) {
        load(context, url, imageView, getDefaultOptions());
    }

    /**
     * The options passed here are the only ones applied, so a caller who wants the default
     * placeholder and crop must include them.
     */
    public static void load(Context context, String url, ImageView imageView, RequestOptions options) {
        Glide.with(context)
                .load(url)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade()) // 添加渐入渐出动画
                .into(imageView);
    }

    public static void load(Fragment fragment, String url, ImageView imageView) {
        load(fragment, url, imageView, getDefaultOptions());
    }

    public static void load(Fragment fragment, String url, ImageView imageView, RequestOptions options) {
        // Passing the fragment to Glide.with ties the request to that fragment's lifecycle instead
        // of a context's.
        Glide.with(fragment)
                .load(url)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade()) // 添加渐入渐出动画
                .into(imageView);
    }

    public static void load(Context context, File file, ImageView imageView) {
        load(context, file, imageView, getDefaultOptions());
    }

    public static void load(Context context, File file, ImageView imageView, RequestOptions options) {
        Glide.with(context)
                .load(file)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade()) // 添加渐入渐出动画
                .into(imageView);
    }

    public static void load(Fragment fragment, File file, ImageView imageView) {
        load(fragment, file, imageView, getDefaultOptions());
    }

    public static void load(Fragment fragment, File file, ImageView imageView, RequestOptions options) {
        Glide.with(fragment)
                .load(file)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade()) // 添加渐入渐出动画
                .into(imageView);
    }

    public static void load(Context context, Uri uri, ImageView imageView) {
        load(context, uri, imageView, getDefaultOptions());
    }

    public static void load(Context context, Uri uri, ImageView imageView, RequestOptions options) {
        Glide.with(context)
                .load(uri)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade()) // 添加渐入渐出动画
                .into(imageView);
    }

    public static void load(Fragment fragment, Uri uri, ImageView imageView) {
        load(fragment, uri, imageView, getDefaultOptions());
    }

    public static void load(Fragment fragment, Uri uri, ImageView imageView, RequestOptions options) {
        Glide.with(fragment)
                .load(uri)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade()) // 添加渐入渐出动画
                .into(imageView);
    }

    /**
     * Decodes to a Bitmap instead of a Drawable and adds no cross-fade, unlike the other helpers.
     */
    public static void loadAsBitmap(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(getDefaultOptions())
                .into(imageView);
    }

    /**
     * Because an Activity is also a Context, a call whose first argument has static type Activity
     * picks this overload and gets the default options.
     */
    public static void load(Activity activity, int resourceId, ImageView imageView) {
        Glide.with(activity)
                .load(resourceId)
                .apply(getDefaultOptions())
                .transition(DrawableTransitionOptions.withCrossFade()) // 添加渐入渐出动画
                .into(imageView);
    }

    /**
     * Applies no RequestOptions, so there is no centre crop and no placeholder or error drawable;
     * which behaviour a caller gets depends on the declared type of its first argument.
     */
    public static void load(Context context, int resourceId, ImageView imageView) {
        Glide.with(context)
                .load(resourceId)
                .transition(DrawableTransitionOptions.withCrossFade()) // 添加渐入渐出动画
                .into(imageView);
    }
}
