package start;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts an app as Android does, under Robolectric: its application class, then the launcher activity that its
 * manifest names. Prints the texts that the screen shows and saves it as target/screen.png.
 * Run it with the README's start command (mvn test -Dtest=StartApp -pl MODULE -am). Options:
 * -Dstart.prefs=key=value,... puts settings into the app's default preferences first (true/false as booleans);
 * -Dstart.click=viewId then taps that view as a user would and, if it opens another screen, shows that one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(app);
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // -Dstart.usb=canon|nikon (phone app): the USB camera stand-in is plugged in first and the app allowed to open it
        // (as when the user lets the app handle the camera); by reflection, as the watch app's build has no stand-ins
        String usb = System.getProperty("start.usb");
        if (usb != null && !usb.isEmpty()) {
            Object camera = Class.forName("stubs.camera.PtpIpCamera").getMethod("start", String.class, int.class).invoke(null, usb, 0);
            Class.forName("stubs.camera.UsbCamera").getMethod("attach", camera.getClass(), boolean.class).invoke(null, camera, true);
        }
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        for (String pref : System.getProperty("start.prefs", "").split(",")) {
            String[] kv = pref.split("=", 2);
            if (kv.length == 2 && (kv[1].equals("true") || kv[1].equals("false"))) {
                prefs.putBoolean(kv[0], Boolean.parseBoolean(kv[1]));
            } else if (kv.length == 2) {
                prefs.putString(kv[0], kv[1]);
            }
        }
        prefs.commit();
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + RuntimeEnvironment.getApplication().getClass().getName() + " / " + launcher.getName());
        print(activity.getWindow().getDecorView());
        String click = System.getProperty("start.click");
        if (click != null && !click.isEmpty()) {
            System.out.println("== tap " + click);
            activity.findViewById(activity.getResources().getIdentifier(click, "id", activity.getPackageName())).performClick();
            Intent next = null;
            for (int i = 0; i < 300 && next == null; i++) { // up to 15 s for what the tap starts
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
                for (int i = 0; i < 60; i++) { // what it loads in the background, for 3 s
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                    Thread.sleep(50);
                }
                System.out.println("== " + next.getComponent().getClassName());
            }
            print(activity.getWindow().getDecorView());
        }
        View screen = activity.getWindow().getDecorView();
        int width = 1080, height = 1920;
        screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: target/screen.png");
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
