package com.ralrovik.cameraconnectcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import stubs.camera.PtpIpCamera;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The app's screens as a user reaches them from its start, for the tests. */
final class AppScreens {
    /** The screens a test opened, ended by {@link #close} (AppCompat applies a night mode to every screen alive). */
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    private AppScreens() {
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    /** Ends what a test started: its screens, as Android destroys them, the app's camera session and the camera. */
    static void close(PtpIpCamera camera) {
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!opened.get(i).get().isDestroyed()) {
                opened.get(i).pause().stop().destroy();
            }
        }
        opened.clear();
        CCC app = (CCC) RuntimeEnvironment.getApplication();
        if (app.cameraController != null) {
            app.cameraController.disconnect(false);
        }
        if (camera != null) {
            camera.close();
        }
    }

    /** The connect screen, with the cameras' addresses (manual IP, Fuji probe) set to this machine in the app's own
     *  settings. */
    static ConnectActivity connectScreen(boolean automatic) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("connectAutomatic", automatic).putString("default_ip", "127.0.0.1")
                .putString("fuji_ip", "127.0.0.1").commit();
        return open(ConnectActivity.class, null);
    }

    /** The phone joined to the camera's Wi-Fi network ssid, with this machine's loopback address, and the location
     *  permission the Wi-Fi search asks for granted (as the start command's start.wifi). */
    static void joinWifi(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Connects by IP from the connect screen (manual mode) and shows the grid it opens, the camera's images listed. */
    static GridActivity grid(ConnectActivity connect, PtpIpCamera camera) throws InterruptedException {
        connect.connectIpButton.performClick();
        GridActivity grid = next(connect, GridActivity.class);
        await(() -> grid.listLoaded && grid.thumbAdapter.getItemCount() >= camera.objectCount(), "the images are listed");
        return grid;
    }

    /** The screen that the activity started last, created and shown as Android does. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        await(() -> shadowOf(from).peekNextStartedActivity() != null, type.getSimpleName() + " is started");
        Intent intent = shadowOf(from).getNextStartedActivity();
        shadowOf(from).clearNextStartedActivities(); // what it starts after this is what a test looks for
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = open(type, intent);
        assertNotNull(screen);
        return screen;
    }

    static void await(BooleanSupplier condition, String what) throws InterruptedException {
        await(condition, what, Duration.ofMillis(20));
    }

    /** Waits for the app's threads with the looper's clock held, so that nothing it schedules comes due meanwhile. */
    static void hold(BooleanSupplier condition, String what) throws InterruptedException {
        await(condition, what, Duration.ZERO);
    }

    private static void await(BooleanSupplier condition, String what, Duration clockStep) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(clockStep);
            Thread.sleep(20);
        }
    }

    /** The texts that the screen shows. */
    static List<String> texts(Activity screen) {
        return texts(screen.getWindow().getDecorView(), new ArrayList<>());
    }

    private static List<String> texts(View view, List<String> into) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                into.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts(((ViewGroup) view).getChildAt(i), into);
                }
            }
        }
        return into;
    }
}
