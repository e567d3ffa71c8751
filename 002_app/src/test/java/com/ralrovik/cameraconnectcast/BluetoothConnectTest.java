package com.ralrovik.cameraconnectcast;

import static com.ralrovik.cameraconnectcast.AppScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrovik.cameraconnectcast.helper.LocationService;

import app.ble.BleManager;
import stubs.camera.BleCamera;
import stubs.camera.PtpIpCamera;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * From the connect screen's Bluetooth button: the scan, the pick dialog, pairing with the Bluetooth camera stand-in
 * (Canon, Nikon), the hand-off to the camera's Wi-Fi where the automatic search finds its PTP/IP side, and GPS tagging.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothConnectTest {
    private final CCC app = (CCC) RuntimeEnvironment.getApplication();
    private ServiceController<LocationService> tracker;
    private PtpIpCamera wifiCamera;

    @After
    public void tearDown() {
        if (tracker != null) {
            tracker.destroy();
        }
        BleManager.disconnect(); // as the pick dialog's cancel ends the Bluetooth session
        AppScreens.close(wifiCamera);
    }

    /** The connect screen after a tap on Bluetooth, with the phone's Bluetooth on; allowed: the app may use it. */
    private static ConnectActivity scanning(boolean allowed) {
        shadowOf(((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class)).getAdapter()).setEnabled(true);
        if (allowed) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        ConnectActivity connect = AppScreens.connectScreen(false);
        connect.findViewById(R.id.btnBluetooth).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return connect;
    }

    private static String bluetoothState(ConnectActivity connect) {
        return ((TextView) connect.findViewById(R.id.bluetooth_state)).getText().toString();
    }

    private static AlertDialog pickDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /** The camera picked from the scan's dialog and paired: the connect screen shows it ready. */
    private static ConnectActivity paired(BleCamera camera) throws InterruptedException {
        ConnectActivity connect = scanning(true);
        await(() -> pickDialog() != null, "the pick dialog");
        ListView list = pickDialog().getListView();
        int position = 0;
        while (!camera.name.equals(list.getAdapter().getItem(position).toString())) { // the camera's name is listed
            position++;
        }
        list.performItemClick(null, position, position);
        await(() -> bluetoothState(connect).equals(connect.getString(R.string.bt_state_ready)), "the camera is ready");
        assertEquals(View.VISIBLE, connect.bluetoothConnectWifiView.getVisibility());
        return connect;
    }

    /** Pairs, hands off to the camera's Wi-Fi, and the automatic search there finds its PTP/IP side: the grid opens. */
    private void handsOverItsWifi(String brand, String model, String firstImage) throws Exception {
        wifiCamera = PtpIpCamera.start(brand, 15740).discoverable();
        BleCamera camera = BleCamera.advertise(brand);
        ConnectActivity connect = paired(camera);
        connect.bluetoothConnectWifiView.performClick(); // the camera's Wi-Fi on, its SSID and password read
        await(camera::joined, "the phone joins the camera's access point");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(connect.getString(R.string.searching) + " " + camera.ssid, connect.connectionStateText.getText().toString());
        GridActivity grid = AppScreens.next(connect, GridActivity.class); // the automatic search, on the camera's network
        assertTrue(connect.radioAutomatic.isChecked());
        await(() -> grid.listLoaded && grid.thumbAdapter.getItemCount() >= wifiCamera.objectCount(), "the images are listed");
        assertTrue(AppScreens.texts(grid).containsAll(List.of(model, firstImage)));
    }

    @Test
    public void canonPairsAndHandsOverItsWifi() throws Exception {
        handsOverItsWifi("canon", "Canon EOS R6", "IMG_0001.JPG");
    }

    @Test
    public void nikonPairsAndHandsOverItsWifi() throws Exception {
        handsOverItsWifi("nikon", "Z 6", "DSC_0001.JPG");
    }

    @Test
    public void gpsTaggingSendsTheLocationInEachBrandsLayout() throws Exception {
        for (String brand : List.of("canon", "nikon")) {
            BleCamera camera = BleCamera.advertise(brand);
            ConnectActivity connect = paired(camera);
            connect.bluetoothSendLocationView.performClick(); // a free user: GPS tagging is Lite or better
            assertEquals(connect.getString(R.string.not_available), ShadowToast.getTextOfLatestToast());
            app.hasSkuLite = true; // the purchase, as the test's own call
            connect.bluetoothSendLocationView.performClick();
            Intent started = shadowOf(app).getNextStartedService(); // what the app started (Firebase's sessions service, too)
            while (started != null && !started.getComponent().getClassName().equals(LocationService.class.getName())) {
                started = shadowOf(app).getNextStartedService();
            }
            assertNotNull("the location tracker is started", started);
            tracker = Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
            Location location = new Location("fused");
            location.setLatitude(48.858370);
            location.setLongitude(-2.294481);
            location.setAltitude(35);
            long now = System.currentTimeMillis() / 1000;
            tracker.get().locationCallback.onLocationChanged(location); // from the fused provider
            await(() -> !camera.fixes().isEmpty(), brand + ": the camera gets the location");
            BleCamera.Fix fix = camera.fixes().get(0);
            assertEquals(48.858370, fix.latitude, 1e-4);
            assertEquals(-2.294481, fix.longitude, 1e-4);
            assertEquals(35, fix.altitude, 1);
            assertEquals((double) now, fix.time, 5);
            tearDown();
            tracker = null;
        }
    }

    @Test
    public void aScanThatFindsNothingGoesOnScanning() throws Exception {
        ConnectActivity connect = scanning(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(connect.getString(R.string.bt_state_scanning), bluetoothState(connect));
        assertNull(pickDialog());
    }

    @Test
    public void refusedBluetoothPermissionStartsNoScan() throws Exception {
        BleCamera.advertise("canon");
        ConnectActivity connect = scanning(false);
        ShadowActivity.PermissionsRequest request = shadowOf(connect).getLastRequestedPermission();
        assertEquals(ConnectActivity.REQUEST_BLUETOOTH, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(
                List.of(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)));
        connect.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED}); // the user refuses
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", bluetoothState(connect));
        assertNull(pickDialog());
        assertNull(BleManager.instance);
        assertFalse(connect.bluetoothConnectWifiView.getVisibility() == View.VISIBLE);
    }
}
