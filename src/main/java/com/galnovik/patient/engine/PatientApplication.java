/*
 * Sets up the app at startup: Bugly crash reporting first, then the Hyphenate chat SDK with
 * EaseUI, then JPush. The chat client, the incoming-call receiver and the message listener are set
 * up only in the process whose name equals the package name, so any other process of the app
 * returns early. Each batch of received chat messages becomes an EventBus MessageInfoEvent that
 * other screens can react to. EaseUI calls the profile provider for avatars, and getUserInfo
 * builds them from the stored image path of the user or of the bound doctor.
 */
package com.galnovik.patient.engine;

import android.app.ActivityManager;
import android.content.Context;
import android.content.IntentFilter;

import cn.jpush.android.api.JPushInterface;

import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.LibaryApplication;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.eventbus.MessageInfoEvent;
import com.galnovik.patient.receiver.CallReceiver;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.tencent.bugly.Bugly;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PatientApplication extends LibaryApplication {

    public static final int TAKE_PHOTO_CUSTOM = 100;
    /**
     * Assigned in initHuanXin just before setEaseUIProviders reads it, so calling
     * setEaseUIProviders earlier would find it null.
     */
    private EaseUI easeUI;


    @Override
    public void onCreate() {
        // Runs the base library application setup before any SDK here is initialised.
        super.onCreate();
        // The Bugly app id comes from a string resource, and false keeps Bugly's debug mode off.
        Bugly.init(getApplicationContext(), getResources().getString(R.string.bugly_appid), false);
        initHuanXin();

        //启用Log
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    private void initHuanXin() {
        //初始化环信
        EMOptions options = new EMOptions();
        // EaseUI is initialised before its instance is stored and before providers are set. This
        // happens in every process, ahead of the process check below.
        EaseUI.getInstance().init(this, options);
        easeUI = EaseUI.getInstance();
        //设置Provider
        setEaseUIProviders();
        //只在主进程中初始化
        String appName = getAppName(android.os.Process.myPid());
        // getAppName gives null when no running process matches our pid, and the chat client is
        // then left uninitialised.
        if (appName == null) {
            return;
        }
        // The main process is named after the package, and other processes of the app have
        // different names, so each of them stops here. This keeps the SDK from being initialised
        // twice.
        if (!appName.equalsIgnoreCase(getApplicationContext().getPackageName())) {
            return;
        }
        // Uses the same options object that was passed to EaseUI.
        EMClient.getInstance().init(getApplicationContext(), options);
        //添加通话监听
        IntentFilter callFilter = new IntentFilter(EMClient.getInstance().callManager().getIncomingCallBroadcastAction());
        // CallReceiver gets the SDK's incoming-call broadcast action, which is only known once the
        // client has been initialised above.
        registerReceiver(new CallReceiver(), callFilter);
        //添加消息监听
        EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
            // Posts one refresh event per batch, whatever the list holds. Subscribers have to
            // reload the data themselves, because no message content is passed on.
            @Override
            public void onMessageReceived(List<EMMessage> list) {
                //收到消息
                EventBus.getDefault().post(new MessageInfoEvent("refersh"));
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
            }

            @Override
            public void onMessageRead(List<EMMessage> messages) {
                //收到已读回执
            }

            @Override
            public void onMessageDelivered(List<EMMessage> list) {
                //收到已送达回执
            }

            @Override
            public void onMessageRecalled(List<EMMessage> list) {
                //消息被撤回
            }

            @Override
            public void onMessageChanged(EMMessage emMessage, Object change) {
                //消息状态变动
            }
        });
    }

    /**
     * Walks the running app processes and returns the name of the first one whose pid equals pID,
     * or null if none matches. An exception thrown for one entry is swallowed and the walk goes on
     * to the next entry.
     */
    private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) this.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pID) {
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }


    /**
     * Registers a profile provider that hands every username lookup to getUserInfo. The method is
     * protected, so a subclass can replace it.
     */
    protected void setEaseUIProviders() {
        //需要easeui库显示用户头像和昵称设置此provider
        easeUI.setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                return getUserInfo(username);
            }
        });
    }

    /**
     * Only the logged-in user gets their own image, and every other username gets the bound
     * doctor's image. For example, with current user "p1", a lookup of "d7" returns the doctor's
     * avatar. Both paths are added to the same fixed files base address.
     */
    private EaseUser getUserInfo(String username) {
        //当前用户返回自己的头像，否则返回绑定医生的头像
        if (username.equals(EMClient.getInstance().getCurrentUser())) {
            EaseUser easeUser = new EaseUser(username);
            easeUser.setAvatar("http://www.sample-host.example/files/" + UserUtils.getUserImg());
            return easeUser;
        }
        EaseUser easeUser = new EaseUser(username);
        easeUser.setAvatar("http://www.sample-host.example/files/" + UserUtils.getBindDoctorImg());
        return easeUser;
    }
}
