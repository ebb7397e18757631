package com.galnovik.patient;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnovik.patient.patientlibrary.commonutils.SPUtils;
import com.galnovik.patient.patientlibrary.commonutils.UserUtils;
import com.galnovik.patient.patientlibrary.customview.calendar.Utils;
import com.galnovik.patient.patientlibrary.dao.LoginBean;
import com.galnovik.patient.patientlibrary.httpbean.MysubscribeBean;
import com.galnovik.patient.patientlibrary.httpengine.HttpManager;
import com.galnovik.patient.patientlibrary.httpengine.callback.JsonCallBack;
import com.galnovik.patient.ui.activity.home.HomeActivity;
import com.galnovik.patient.ui.activity.home.SplashActivity;
import com.galnovik.patient.ui.activity.order.activity.AllOrderListActivity;
import com.galnovik.patient.ui.img.MultiImageSelectorActivity;
import com.lzy.okgo.OkGo;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import stubserver.Store;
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
        Utils.saveMarkData(new HashMap<>());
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

    /**
     * Waits until no server call is in flight and every reply has been handled (a reply is posted
     * before its call ends), for checks that nothing (more) happens.
     */
    public static void settle() {
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        waitFor("replies", () -> {
            if (calls.runningCallsCount() + calls.queuedCallsCount() > 0) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            return calls.runningCallsCount() + calls.queuedCallsCount() == 0;
        });
    }

    public static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next activity the app started (asserted to be of the given class), built and shown. */
    public static <T extends Activity> T next(Class<T> cls) {
        return nextController(cls).get();
    }

    /** As next(), as a controller to pause and resume the screen. */
    public static <T extends Activity> ActivityController<T> nextController(Class<T> cls) {
        Intent intent = nextIntent();
        assertTrue("expected " + cls.getSimpleName() + " but got " + intent,
                intent != null && intent.getComponent() != null
                        && cls.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Waits for the app to start its next activity, then as next(). */
    public static <T extends Activity> T awaitNext(Class<T> cls) {
        waitFor(cls.getSimpleName(), () -> peekNext() != null);
        return next(cls);
    }

    public static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next activity the app started, left for next(); null when none. */
    public static Intent peekNext() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("no clickable view " + id, view != null && view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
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

    /** No request so far carried a password in its URL: passwords go in the request body. */
    public static void assertNoPasswordInUrls() {
        synchronized (StubServer.class) {
            assertTrue(StubServer.store().uris.stream().noneMatch(u -> u.contains("password=")));
        }
    }

    /** The app's start for the seed user, logged in and past the guide: SplashActivity opens HomeActivity. */
    public static ActivityController<HomeActivity> startAtHome() {
        login(MOBILE, PASSWORD);
        SPUtils.put(RuntimeEnvironment.getApplication(), "IS_OPENED", true);
        launch(SplashActivity.class);
        waitFor("home", () -> peekNext() != null);
        return nextController(HomeActivity.class);
    }

    /** The seed user (uid 1) in the server's store. */
    public static Store.User user() {
        synchronized (StubServer.class) {
            return StubServer.store().user("1");
        }
    }

    /** The server's video order of this id. */
    public static Store.VideoOrder videoOrder(String id) {
        synchronized (StubServer.class) {
            for (Store.VideoOrder o : StubServer.store().videoOrders) {
                if (o.id.equals(id)) {
                    return o;
                }
            }
        }
        throw new AssertionError("no video order " + id);
    }

    /** The order list on a page of the orders screen (0 questions, 1 phone orders, 2 video orders). */
    public static RecyclerView orderList(AllOrderListActivity orders, int page) {
        ViewPager pager = orders.findViewById(R.id.ac_orderlist_state_view_pager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.rcv_order);
    }

    /**
     * The view of this id in the newest dialog on screen that has one (a loading dialog a reply
     * opened meanwhile may lie above it).
     */
    private static View inDialog(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View view = shown.get(i).isShowing() ? shown.get(i).findViewById(id) : null;
            if (view != null) {
                return view;
            }
        }
        throw new AssertionError("no dialog on screen has view " + id);
    }

    public static String dialogText(int id) {
        return ((TextView) inDialog(id)).getText().toString();
    }

    /** Taps the positive button of the dialog on screen. */
    public static void confirm() {
        assertTrue(inDialog(android.R.id.button1).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the finished screen's result back to the screen that started it. */
    public static void giveResult(Activity caller, Activity callee) {
        assertTrue(callee.isFinishing());
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(),
                shadowOf(callee).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at an adapter position, scrolled into view. */
    public static View row(RecyclerView list, int pos) {
        list.scrollToPosition(pos);
        // Laid out at once, without running the looper (replies would change the list meanwhile).
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(pos);
        assertTrue("no row " + pos, holder != null);
        return holder.itemView;
    }

    /** The first view of a class in a view tree. */
    public static <V extends View> V find(View root, Class<V> cls) {
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            V found = find(((ViewGroup) root).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Swipes the home page's circle strip until the circle at that position (0: the general circle) shows. */
    public static void selectCircle(HomeActivity home, int position) {
        RecyclerView circles = home.findViewById(R.id.rcv_homepage_circleindex);
        waitFor("circles", () -> circles.getAdapter() != null && circles.getAdapter().getItemCount() > position);
        String name = ((MysubscribeBean.DataBean) ((BaseQuickAdapter<?, ?>) circles.getAdapter()).getData().get(position)).getRealname();
        circles.smoothScrollToPosition(position);
        waitFor("circle " + name, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return text(home, R.id.tv_fr_homepage_doctorname).equals(name);
        });
    }

    /** A 1x1 PNG. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    /** Puts count small pictures in the device's shared Pictures folder, where the picker finds them. */
    public static void devicePictures(int count) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            Files.write(new File(dir, "p" + i + ".png").toPath(), PNG);
        }
    }

    /** With the picker the caller just opened: puts count pictures on the device, ticks them, taps done, hands the result back. */
    public static void pickPictures(Activity caller, int count) throws IOException {
        devicePictures(count);
        MultiImageSelectorActivity picker = next(MultiImageSelectorActivity.class);
        View screen = picker.getWindow().getDecorView();
        for (int i = 0; i < count; i++) {
            find(screen, GridView.class).performItemClick(null, i, i);
        }
        find(screen, Button.class).performClick();
        giveResult(caller, picker);
    }
}
