package com.galnovik.patient;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.customview.calendar.Utils;
import com.galnovik.patient.patientlibrary.dao.LoginBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.lzy.okgo.OkGo;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the app's screens under Robolectric against the server stand-in, which the JVM's
 * http.proxyHost/http.proxyPort setting (pom.xml) puts in place of the app's fixed host.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String MOBILE = "13800000001";
    public static final String PASSWORD = "123456";

    static {
        StubServer.start(Integer.getInteger("http.proxyPort"));
    }

    @Before
    public void resetWorld() throws Exception {
        StubServer.reset();
        // Screens of earlier tests stay registered on the default bus: start each test with a new one.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // The calendar's day marks are static: a new process starts without them.
        Utils.saveMarkData(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Calls still in flight end with the test, as with its process: cancelled, they deliver nothing,
     * and replies already posted are dropped, so no reply reaches the next test's app (e.g. an old
     * login row with a token the reset server no longer knows).
     */
    @After
    public void dropCallsInFlight() {
        OkGo.getInstance().getOkHttpClient().dispatcher().cancelAll();
        OkGo.getInstance().getDelivery().removeCallbacksAndMessages(null);
    }

    /**
     * Runs the main looper until the condition holds; server replies arrive from OkHttp threads.
     * A condition that throws AssertionError (a view not shown yet) counts as not holding.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (AssertionError notYet) {
                // checked again below
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Lets pending replies arrive for a while, for checks that nothing (more) happens. */
    public static void settle() {
        long end = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next activity the app started (asserted to be of the given class), built and shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> cls) {
        Intent intent = nextIntent();
        assertTrue("expected " + cls.getSimpleName() + " but got " + intent,
                intent != null && intent.getComponent() != null
                        && cls.getName().equals(intent.getComponent().getClassName()));
        return launch(cls, intent);
    }

    public static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("no clickable view " + id, view != null && view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in through the app's own password login call and keeps the row as the login screen does. */
    public static LoginBean login(String mobile, String password) {
        AtomicReference<LoginBean> result = new AtomicReference<>();
        HttpManager.psdLogin(null, mobile, password, new JsonCallBack<LoginBean>(LoginBean.class) {
            @Override
            public void onCallBackSuccess(LoginBean bean) {
                UserUtils.saveUserBean(bean);
                result.set(bean);
            }

            @Override
            public void onCallBackError(String error) {
                throw new AssertionError(error);
            }
        });
        waitFor("login", () -> result.get() != null);
        return result.get();
    }
}
