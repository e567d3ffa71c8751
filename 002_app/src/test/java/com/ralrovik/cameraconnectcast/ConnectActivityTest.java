package com.ralrovik.cameraconnectcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import stubs.camera.PtpIpCamera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The phone app from its start: CCC, the connect screen, connecting by IP to the camera stand-in, the grid. */
@RunWith(RobolectricTestRunner.class)
public class ConnectActivityTest {
    private PtpIpCamera camera;
    private ConnectActivity activity;

    @Before
    public void setUp() {
        camera = PtpIpCamera.start("canon", 15740);
    }

    @After
    public void tearDown() {
        CCC app = (CCC) RuntimeEnvironment.getApplication();
        if (app.cameraController != null) {
            app.cameraController.disconnect(false);
        }
        camera.close();
    }

    private ConnectActivity start(boolean automatic) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("connectAutomatic", automatic).putString("default_ip", "127.0.0.1")
                .putString("fuji_ip", "127.0.0.1").commit();
        activity = Robolectric.buildActivity(ConnectActivity.class).setup().get();
        return activity;
    }

    static void await(BooleanSupplier condition, String what) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    static List<String> texts(View view, List<String> into) {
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

    @Test
    public void startShowsTheConnectScreenWithTheLicenceState() {
        start(true);
        List<String> shown = texts(activity.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.contains(activity.getString(R.string.app_name)));
        assertTrue(shown.toString(), shown.contains("CCC Free"));
        assertTrue(shown.toString(), shown.contains("Connect by Wi-Fi"));
    }

    @Test
    public void connectingByIpOpensTheGridWithTheCamerasImages() throws Exception {
        start(false);
        activity.connectIpButton.performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null, "the grid is opened");
        Intent grid = shadowOf(activity).getNextStartedActivity();
        assertEquals(GridActivity.class.getName(), grid.getComponent().getClassName());
        GridActivity gridActivity = Robolectric.buildActivity(GridActivity.class, grid).setup().get();
        await(() -> gridActivity.listLoaded && gridActivity.thumbAdapter.getItemCount() >= camera.objectCount(), "the images are listed");
        List<String> shown = texts(gridActivity.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.containsAll(List.of("Canon EOS R6", "IMG_0001.JPG", "IMG_0005.CR2", "Jun 1, 2024")));
    }

    @Test
    public void emptyOrMalformedIpIsRefused() throws Exception {
        start(false);
        for (String ip : new String[] {"", "  ", "192.168.1.300x"}) {
            activity.ipField.setText(ip);
            activity.connectIpButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(!activity.ipSearching);
            assertNull(((CCC) activity.getApplication()).cameraController);
            assertEquals("127.0.0.1", PreferenceManager.getDefaultSharedPreferences(activity).getString("default_ip", null));
        }
    }

    @Test
    public void searchesThatFindNoCameraReport() throws Exception {
        start(true); // the automatic Wi-Fi search starts with the screen
        assertTrue(texts(activity.getWindow().getDecorView(), new ArrayList<>()).contains("Searching… Permission required"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        activity.restartSearch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(texts(activity.getWindow().getDecorView(), new ArrayList<>()).contains("Searching… Not connected to a Wi-Fi network"));
        activity.findViewById(R.id.btnBluetooth).performClick(); // no camera advertises itself: the scan goes on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(texts(activity.getWindow().getDecorView(), new ArrayList<>()).contains(activity.getString(R.string.bt_state_scanning)));
        assertTrue(((CCC) activity.getApplication()).cameraController == null || !((CCC) activity.getApplication()).cameraController.connected);
    }
}
