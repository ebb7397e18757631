/*
 * Publishes itself through a static getter from onCreate and initialises the HTTP and user-data
 * layers. It tracks activities that register themselves, in the order they were added, and creates
 * the IWXAPI on first request.
 */
package com.galnovik.patient.patientlibrary;

import android.app.Activity;
import android.app.Application;

import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.httpengine.HttpConstant;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Library application: the app-wide instance, the list of open activities and the WeChat API.
 */
public class LibaryApplication extends Application {

    private static LibaryApplication libaryApplication;
    private final List<Activity> activities = new ArrayList<>();
    private IWXAPI wxapi;

    public static LibaryApplication getLibaryApplication() {
        return libaryApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the init calls, so getLibaryApplication already returns this instance
        // while they run.
        libaryApplication = this;
        // 网络请求和登录信息库的初始化
        HttpManager.httpInit();
        UserUtils.initUserBeanDao(this);
    }

    public void addActivity(Activity activity) {
        // Duplicate adds are ignored, so each activity appears once, at the place of its first
        // add.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The last added activity that is not finishing; the last added one if all are finishing.
     */
    public Activity getTopActivity() {
        // Walks from newest to oldest so the most recently added activity that is not finishing
        // wins.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) {
                return activities.get(i);
            }
        }
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * 关闭所有Activity
     */
    public void closeAllAc() {
        // Iterating a copy keeps the loop valid even if removeActivity runs during it.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    public IWXAPI getWXAPI() {
        // Created and registered with APP_ID once; later calls return the same object.
        if (wxapi == null) {
            wxapi = WXAPIFactory.createWXAPI(this, HttpConstant.APP_ID);
            wxapi.registerApp(HttpConstant.APP_ID);
        }
        return wxapi;
    }
}
