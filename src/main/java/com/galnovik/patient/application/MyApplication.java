/*
 * Sets up the app process at startup and holds app-wide state. It starts crash reporting, push and
 * the chat UI layer. Only in the main process does it also start the chat client, register an
 * incoming-call receiver and add a message listener that posts a refresh event on EventBus. It
 * keeps itself in static fields for global access, caches a login profile rebuilt lazily from
 * shared preferences, and supplies chat avatars through a profile provider. In onCreate,
 * appContext must be set before getAppName runs, and the chat client must be initialised before
 * its call and chat managers are used.
 */
package com.galnovik.patient.application;

import android.app.ActivityManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.galnovik.bttenlibrary.application.BtApplication;
import com.galnovik.bttenlibrary.util.SharePreferenceUtils;
import com.galnovik.patient.bean.LoginBean;
import com.galnovik.patient.config.BaseConfig;
import com.galnovik.patient.eventbus.MessageInfoEvent;
import com.galnovik.patient.ui.receiver.CallReceiver;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.tencent.bugly.Bugly;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyApplication extends BtApplication {

    /**
     * Assigned in onCreate and null until then, as is myApplication, which getInstance returns.
     */
    public static Context applicationContext;

    /**
     * Set in onCreate just before getAppName reads it; calling getAppName earlier would
     * dereference null.
     */
    private Context appContext = null;
    public static MyApplication myApplication;

    /**
     * Cached login profile; while null, getmLoginBean rebuilds it from shared preferences.
     */
    private LoginBean mLoginBean;
    private EaseUI easeUI;

    public static MyApplication getInstance() {
        return myApplication;
    }

    @Override
    public void onCreate() {
        MultiDex.install(this);

        super.onCreate();
        // From Android N on, the empty builder replaces whatever VM policy is in effect with one
        // that has no detections enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

        // 这里实际上使用 Bugly SDK 默认的策略
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        myApplication = this;

        applicationContext = this;

        EMOptions options = new EMOptions();
        // Runs before the process check below, so EaseUI is set up in every process of the app,
        // unlike the chat client init after the check.
        EaseUI.getInstance().init(this, options);
        easeUI = EaseUI.getInstance();
        // Must follow the assignment of easeUI on the line above, because setEaseUIProviders calls
        // a method on that field.
        setEaseUIProviders();

        appContext = this;
        int pid = android.os.Process.myPid();
        // A process other than the main one has a name that differs from the package name, and a
        // null result means no running process matched this pid; both make onCreate return early.
        String processAppName = getAppName(pid);
        // 如果APP启用了远程的service，此application:onCreate会被调用2次
        // 为了防止环信SDK被初始化2次，加此判断会保证SDK被初始化1次
        // 默认的APP会在以包名为默认的process name下运行，如果查到的process name不是APP的process
        // name就立即返回
        if (processAppName == null ||
                !processAppName.equalsIgnoreCase(appContext.getPackageName())) {
            return;
        }
        // 初始化环信SDK,一定要先调用init()
        EMClient.getInstance().init(applicationContext, options);

        //注册一个监听电话的广播，注册在application中，一次注册，全局可用
        IntentFilter callFilter = new IntentFilter(EMClient.getInstance().callManager().getIncomingCallBroadcastAction());
        registerReceiver(new CallReceiver(), callFilter);

        // Only onMessageReceived acts. Each received batch, whatever its size, posts one
        // MessageInfoEvent with the fixed string to the default EventBus, so subscribers react
        // once per batch. The other callbacks ignore their events.
        EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> list) {
                EventBus.getDefault().post(new MessageInfoEvent("refersh"));
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> list) {
            }

            @Override
            public void onMessageRead(List<EMMessage> list) {
            }

            @Override
            public void onMessageDelivered(List<EMMessage> list) {
            }

            @Override
            public void onMessageChanged(EMMessage emMessage, Object o) {
            }

            @Override
            public void onMessageRecalled(List<EMMessage> list) {
            }
        });



    }

    /**
     * Walks the running app processes and returns the name of the first one whose pid equals pID,
     * or null if none matches.
     */
    private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        appContext.getPackageManager();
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

    @Override
    protected void setBaseConfig() {
        // Hook of BtApplication that gives the base class this app's BaseConfig through
        // mAbaseConfig.
        mAbaseConfig = new BaseConfig();
    }

    @Override
    protected void setDebug() {
        // Sets isDebug to false unconditionally, whatever the build type.
        isDebug = false;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Builds the profile on first use from eight shared-preference keys: ename goes to the ease
     * name, did to the doctor id, img to the image and name to the real name. Later calls return
     * the cached object even if the preferences change, until setmLoginBean replaces it. Passing
     * null to setmLoginBean forces a fresh read on the next call.
     */
    public LoginBean getmLoginBean() {
        if (mLoginBean == null) {
            String uid = SharePreferenceUtils.getValueByString("uid");
            String token = SharePreferenceUtils.getValueByString("token");
            String ename = SharePreferenceUtils.getValueByString("ename");
            String age = SharePreferenceUtils.getValueByString("age");
            String mobile = SharePreferenceUtils.getValueByString("mobile");
            String img = SharePreferenceUtils.getValueByString("img");
            String did = SharePreferenceUtils.getValueByString("did");
            String name = SharePreferenceUtils.getValueByString("name");

            mLoginBean = new LoginBean();
            mLoginBean.setUid(uid);
            mLoginBean.setToken(token);

            mLoginBean.setMobile(mobile);
            mLoginBean.setAge(age);
            mLoginBean.setImage(img);
            mLoginBean.setEase_name(ename);
            mLoginBean.setDoctor_id(did);
            mLoginBean.setRealname(name);


        }

        return mLoginBean;
    }

    public void setmLoginBean(LoginBean mLoginBean) {
        this.mLoginBean = mLoginBean;
    }

    protected void setEaseUIProviders(){
        // EaseUI calls this provider with each username it displays, and gets the result of
        // getUserInfo back.
        easeUI.setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                return getUserInfo(username);
            }
        });
    }

    /**
     * Creates a new EaseUser on every call. For the logged-in chat user, the avatar is the fixed
     * server prefix followed by the stored img path. Any other username gets the single value
     * stored under EaseConstant.AVATOR, so every other user shares one avatar. username must not
     * be null, since equals is called on it.
     */
    private EaseUser getUserInfo(String username){
        EaseUser user;
        if(username.equals(EMClient.getInstance().getCurrentUser())){
            user=new EaseUser(username);
            String img= SharePreferenceUtils.getValueByString("img");
            user.setAvatar("http://www.app-server.example"+img);
        }else {
            user=new EaseUser(username);
            String image_user=SharePreferenceUtils.getValueByString(EaseConstant.AVATOR);
            user.setAvatar(image_user);
        }

        return user;
    }


}
