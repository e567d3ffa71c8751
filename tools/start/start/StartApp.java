package start;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.FileOutputStream;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts an app as Android does, under Robolectric: its application class, then the launcher activity that its
 * manifest names. Prints the texts that the screen shows and saves it as target/screen.png.
 * Run it with the README's start command (mvn test -Dtest=StartApp -pl MODULE -am). Options:
 * -Dstart.wifi=SSID joins the phone to that Wi-Fi network (loopback address) and grants the search's location permission;
 * -Dstart.prefs=key=value,... puts settings into the app's default preferences first (true/false as booleans);
 * -Dstart.click=step,step,... then runs each step on the screen the step before left, as a user would:
 *   a view id taps that view (in the dialog on show, if any; "android:button1" is a dialog's positive button),
 *   else the options-menu or drawer item of that id is chosen, if the screen shows it;
 *   item:N taps the N-th cell of the list or grid on show (dialog first), long:N long-presses it;
 *   back presses the back key.
 * After each step it prints the screen that is on show, with its dialog and the last toast; a screen that the
 * step opens is started, a screen that the step closes goes back to the one below.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /** What opened each screen above the first: its intent and request code (-1: no result asked for). */
    private final Deque<ShadowActivity.IntentForResult> requests = new ArrayDeque<>();
    private int toasts;

    @Test
    public void start() throws Exception {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(app);
        // -Dstart.usb=canon|nikon (phone app): the USB camera stand-in is plugged in first and the app allowed to open it
        // (as when the user lets the app handle the camera); by reflection, as the watch app's build has no stand-ins
        String usb = System.getProperty("start.usb");
        if (usb != null && !usb.isEmpty()) {
            Object camera = Class.forName("stubs.camera.PtpIpCamera").getMethod("start", String.class, int.class).invoke(null, usb, 0);
            Class.forName("stubs.camera.UsbCamera").getMethod("attach", camera.getClass(), boolean.class).invoke(null, camera, true);
        }
        // -Dstart.ble=canon|nikon (phone app): the Bluetooth camera stand-in advertises, the phone's Bluetooth is on and
        // the app may use it and the location the Wi-Fi search asks for (as when the user allows the app's requests)
        String ble = System.getProperty("start.ble");
        if (ble != null && !ble.isEmpty()) {
            shadowOf(((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class)).getAdapter()).setEnabled(true);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            Class.forName("stubs.camera.BleCamera").getMethod("advertise", String.class).invoke(null, ble);
        }
        // -Dstart.wifi=SSID: the phone is joined to that Wi-Fi network with this machine's loopback address, and the app
        // holds the permission the Wi-Fi search asks for (location)
        String ssid = System.getProperty("start.wifi");
        if (ssid != null && !ssid.isEmpty()) {
            WifiInfo info = ShadowWifiInfo.newInstance();
            shadowOf(info).setSSID(ssid);
            shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
            shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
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
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs(); // as on a phone
        open(launch);
        System.out.println("== " + RuntimeEnvironment.getApplication().getClass().getName() + " / " + launch.getComponent().getClassName());
        show();
        settle(); // a screen that the start itself opens (the grid of a camera that the Wi-Fi search found)
        if (screens.size() > 1) {
            show();
        }
        for (String step : System.getProperty("start.click", "").split(",")) {
            if (step.trim().isEmpty()) {
                continue;
            }
            System.out.println("== " + step.trim());
            run(step.trim());
            settle();
            show();
        }
        View screen = top().getWindow().getDecorView();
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

    private Activity top() {
        return screens.peek().get();
    }

    private void open(Intent intent) throws Exception {
        if (!screens.isEmpty()) {
            screens.peek().pause();
        }
        screens.push(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
        idle(3000); // what it loads in the background
    }

    private static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /**
     * Waits for what the step starts: a new screen (up to 15 s), the end of this one, or 3 s of neither in which the
     * app's main thread had nothing to run (a task it posts for later, or one its background work hands it, is waited for).
     */
    private void settle() throws Exception {
        for (int i = 0, quiet = 0; i < 300; i++, quiet++) {
            Duration due = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime(); // zero: none
            if (!due.isZero() && due.toMillis() <= SystemClock.uptimeMillis() + 50) {
                quiet = 0;
            }
            idle(50);
            ShadowActivity.IntentForResult next = shadowOf(top()).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null) {
                requests.push(next);
                open(next.intent);
                return;
            } else if (next != null) { // for another app (a share, a folder picker): shown, not run
                System.out.println("-- asks another app: " + next.intent + " " + next.intent.getExtras());
            }
            if (top().isFinishing() && screens.size() > 1) {
                ShadowActivity closed = shadowOf(screens.pop().pause().stop().destroy().get());
                ShadowActivity.IntentForResult request = requests.pop();
                screens.peek().restart();
                if (request.requestCode >= 0) {
                    shadowOf(top()).receiveResult(request.intent, closed.getResultCode(), closed.getResultIntent());
                }
                screens.peek().resume().visible();
                idle(1000);
                return;
            }
            if (quiet >= 60) {
                return;
            }
        }
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private void run(String step) {
        Activity activity = top();
        Dialog dialog = dialog();
        View root = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        if (step.equals("back")) {
            if (dialog != null) {
                dialog.onBackPressed();
            } else {
                activity.onBackPressed();
            }
            return;
        }
        if (step.startsWith("item:") || step.startsWith("long:")) {
            cell(dialog != null ? root : activity.getWindow().getDecorView(), Integer.parseInt(step.substring(5)), step.startsWith("long:"));
            return;
        }
        String name = step.startsWith("android:") ? step.substring(8) : step;
        int id = activity.getResources().getIdentifier(name, "id", step.startsWith("android:") ? "android" : activity.getPackageName());
        View view = id == 0 ? null : root.findViewById(id);
        if (view != null && view.isShown()) {
            view.performClick();
            return;
        }
        activity.invalidateOptionsMenu(); // as the overflow opens: the items the screen shows now
        shadowOf(Looper.getMainLooper()).idle();
        for (Class<? extends View> holder : new Class[] {Toolbar.class, NavigationView.class}) {
            View bar = find(activity.getWindow().getDecorView(), holder);
            Menu menu = bar instanceof Toolbar ? ((Toolbar) bar).getMenu() : bar instanceof NavigationView ? ((NavigationView) bar).getMenu() : null;
            MenuItem item = menu == null ? null : menu.findItem(id);
            if (item != null && item.isVisible() && item.isEnabled()) {
                menu.performIdentifierAction(id, 0);
                return;
            }
        }
        System.out.println("(not on show: " + step + ")");
    }

    private static void cell(View root, int n, boolean longPress) {
        View list = find(root, RecyclerView.class);
        if (list == null) {
            list = find(root, AdapterView.class);
        }
        if (list instanceof RecyclerView) {
            RecyclerView recycler = (RecyclerView) list;
            recycler.scrollToPosition(n);
            recycler.measure(View.MeasureSpec.makeMeasureSpec(recycler.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(recycler.getHeight(), View.MeasureSpec.EXACTLY));
            recycler.layout(recycler.getLeft(), recycler.getTop(), recycler.getRight(), recycler.getBottom());
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(n);
            if (holder != null) {
                if (longPress) {
                    holder.itemView.performLongClick();
                } else {
                    holder.itemView.performClick();
                }
                return;
            }
        } else if (list instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            if (n < adapterView.getCount()) {
                View child = adapterView.getChildAt(n - adapterView.getFirstVisiblePosition());
                long id = adapterView.getItemIdAtPosition(n);
                if (!longPress) {
                    if (adapterView instanceof AbsSpinner) { // a gallery or spinner: a tap selects the item, too
                        adapterView.setSelection(n);
                    }
                    adapterView.performItemClick(child, n, id);
                } else if (adapterView.getOnItemLongClickListener() != null) {
                    adapterView.getOnItemLongClickListener().onItemLongClick(adapterView, child, n, id);
                }
                return;
            }
        }
        System.out.println("(no cell " + n + " on show)");
    }

    private static View find(View view, Class<?> type) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void show() {
        System.out.println("-- " + top().getClass().getName());
        print(top().getWindow().getDecorView());
        Dialog dialog = dialog();
        if (dialog != null) {
            System.out.println("-- dialog");
            print(dialog.getWindow().getDecorView());
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
        }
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
