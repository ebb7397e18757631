/*
 * Starts the app once under Robolectric, following the screens the app opens itself until none is
 * left, and reports where it ended up. Preferences saved by an earlier run are loaded from a
 * properties file into the "config" SharedPreferences before SplashActivity is built. Each value
 * is stored with a type prefix so it can be read back with the right put method. After the loop,
 * the visible texts are printed and the last screen's decor view is drawn into a PNG. Finally the
 * preferences are written back to the file for the next run.
 */
package com.galnovik.patient;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnovik.patient.ui.activity.home.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import stubserver.StubServer;

/**
 * The app's start (README): runs the server stand-in, launches SplashActivity through
 * PatientApplication, follows the screens the app itself opens, then reports the screen reached
 * (activity and visible texts) and saves it as target/start/<Activity>.png. The app's preferences
 * are kept in target/start/config.properties from one start to the next, as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The port comes from the http.proxyPort system property.
        StubServer.start(Integer.getInteger("http.proxyPort"));
        SharedPreferences config = RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
        File saved = new File("target/start/config.properties");
        Properties kept = new Properties();
        // On a first run there is no file yet, so the app starts with empty preferences.
        if (saved.isFile()) {
            try (FileInputStream in = new FileInputStream(saved)) {
                kept.load(in);
            }
        }
        SharedPreferences.Editor editor = config.edit();
        for (String key : kept.stringPropertyNames()) {
            String value = kept.getProperty(key);
            // Each value has a two-character type prefix, b: or i:, or s: for anything else; for
            // example "i:3" becomes putInt(key, 3).
            if (value.startsWith("b:")) {
                editor.putBoolean(key, Boolean.parseBoolean(value.substring(2)));
            } else if (value.startsWith("i:")) {
                editor.putInt(key, Integer.parseInt(value.substring(2)));
            } else {
                editor.putString(key, value.substring(2));
            }
        }
        // commit writes the preferences synchronously, so they are in place before SplashActivity
        // reads them.
        editor.commit();
        // The user grants the permissions SplashActivity asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Follows the screens the app opens until it rests: no server call in flight, no screen started.
        for (Intent next = settledNext(); next != null; next = settledNext()) {
            // An intent with no component is taken off the queue, but no screen is built for it.
            if (next.getComponent() != null) {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(cls, next).setup().get();
            }
        }
        View root = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Reached " + screen.getClass().getName());
        System.out.println("Texts: " + texts);
        // The bitmap has the decor view's laid-out size, which follows the w360dp-h640dp xhdpi
        // configuration.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start/" + screen.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
        // The saved set is cleared first, so keys the app removed during this run are not written
        // back.
        kept.clear();
        for (Map.Entry<String, ?> entry : config.getAll().entrySet()) {
            Object value = entry.getValue();
            // Values that are neither Boolean nor Integer are saved with s: and read back as
            // strings on the next run.
            kept.setProperty(entry.getKey(), (value instanceof Boolean ? "b:" : value instanceof Integer ? "i:" : "s:") + value);
        }
        try (FileOutputStream stream = new FileOutputStream(saved)) {
            kept.store(stream, "the app's preferences, kept between starts");
        }
    }

    private static Intent settledNext() {
        AppTestBase.settle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void collectTexts(View view, List<String> texts) {
        // Views that are not VISIBLE are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
