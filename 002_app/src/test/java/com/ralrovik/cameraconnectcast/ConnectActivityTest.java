package com.ralrovik.cameraconnectcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import stubs.camera.PtpIpCamera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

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
        AppScreens.close(camera);
    }

    private ConnectActivity start(boolean automatic) {
        activity = AppScreens.connectScreen(automatic);
        return activity;
    }

    @Test
    public void startShowsTheConnectScreenWithTheLicenceState() {
        start(true);
        List<String> shown = AppScreens.texts(activity);
        assertTrue(shown.toString(), shown.contains(activity.getString(R.string.app_name)));
        assertTrue(shown.toString(), shown.contains("CCC Free"));
        assertTrue(shown.toString(), shown.contains("Connect by Wi-Fi"));
    }

    @Test
    public void connectingByIpOpensTheGridWithTheCamerasImages() throws Exception {
        GridActivity gridActivity = AppScreens.grid(start(false), camera);
        List<String> shown = AppScreens.texts(gridActivity);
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
            assertFalse(((CCC) activity.getApplication()).cameraController.connected); // the session stays unconnected
            assertEquals("127.0.0.1", PreferenceManager.getDefaultSharedPreferences(activity).getString("default_ip", null));
        }
    }

    @Test
    public void searchesThatFindNoCameraReport() throws Exception {
        start(true); // the automatic Wi-Fi search starts with the screen
        assertTrue(AppScreens.texts(activity).contains("Searching… Permission required"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        activity.restartSearch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(AppScreens.texts(activity).contains("Searching… Not connected to a Wi-Fi network"));
        activity.findViewById(R.id.btnBluetooth).performClick(); // no camera advertises itself: the scan goes on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(AppScreens.texts(activity).contains(activity.getString(R.string.bt_state_scanning)));
        assertFalse(((CCC) activity.getApplication()).cameraController.connected);
    }
}
