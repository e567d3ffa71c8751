package com.ralrovik.cameraconnectcast;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.util.SparseArray;
import android.view.InflateException;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.emoji2.text.w_2;

import com.google.android.material.navigation.NavigationView;
import com.ralrovik.cameraconnectcast.helper.LocationService;

import java.net.InetAddress;
import java.net.URI;
import java.util.HashMap;
import java.util.UUID;

import app.ble.BleManager;
import app.ble.DeviceProfile;
import app.ble.ScanRunnable;
import app.camera2.CameraDownloadController;
import app.camera2.CameraInfo;
import app.camera2.MessageTask;
import app.camera2.SessionConnectTask;
import app.camera2.TransferListener;
import app.camera2.UsbOpenTask;
import app.flags.PreferencesStore;
import app.listeners.ConnectButtonClickListener;
import app.listeners.ConnectCallbacks;
import app.listeners.ConnectCancelListener;
import app.listeners.ConnectClickListener;
import app.listeners.ConnectDialogCancelListener;
import app.listeners.ConnectDialogClickListener;
import app.listeners.ConnectDialogClickListener2;
import app.listeners.ConnectStatusListener;
import app.listeners.DialogDismissListener;
import app.listeners.InsetsListener;
import app.listeners.SwitchCheckListener;
import app.listeners.WifiConnectParams;
import app.listeners.WifiConnectTask;
import app.listeners.WifiNetworkCallback;
import app.wifi.WifiSearcher;
import camera.rpc.CameraRpcClient;
import camera.rpc.ConnectHolder;
import compat.PermissionChecker;
import toast.ToastMaker;

/**
 * The launcher: finds the camera and connects to it, then opens the grid.
 * <ul>
 * <li>Wi-Fi, automatic: {@link WifiSearcher} (Fujifilm probe, SSDP, mDNS, camera access points).</li>
 * <li>Wi-Fi, manual: the IP address typed in (preference {@code default_ip}).</li>
 * <li>USB: a PTP camera attached to the phone.</li>
 * <li>Bluetooth LE (app/ble): the camera is paired, switches its Wi-Fi on and hands over SSID and
 * password; the phone joins that network and connects. The same link sends the phone's location.</li>
 * </ul>
 * The licence (purchases, trial) is checked first; it decides what the grid offers, the connection is
 * made either way ({@link #checkDeviceAvailability}).
 */
public class ConnectActivity extends AppCompatActivity {
    public static final int REQUEST_NONE = 0;
    /** Location permission, asked for by the Wi-Fi search (the SSID and the scan results need it). */
    public static final int REQUEST_LOCATION = 32;
    public static final int REQUEST_BLUETOOTH = 33;
    public static final int REQUEST_PURCHASE = 3030;
    public static final String ACTION_USB_PERMISSION = "com.ralrovik.cameraconnectcast.USB_PERMISSION";

    public CCC cameraApp;
    public Handler handler;
    public boolean alive;
    public boolean resumed;
    /** The first resume follows onCreate, where the licence check starts the search. */
    public boolean firstResume = true;

    public Toolbar toolbar;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public View loadingView;
    /** The Wi-Fi search's row ("searching ...") and its progress indicator. */
    public View wifiScanView;
    public View wifiScanProgress;
    public View connectWifiButton;
    public View connectUsbButton;
    public TextView connectHintText;
    public View helpButton;
    public View settingsButton;
    public View bluetoothConnectWifiView;
    public View bluetoothSendLocationView;
    public RadioButton radioAutomatic;
    public RadioButton radioManual;
    public CheckBox wifiCheckBox;
    public EditText ipField;
    public View connectIpButton;
    public TextView connectionStateText;
    public TextView licenseText;
    public SwitchCompat trackingSwitch;

    /** A manual connection (typed IP or the IP scan) is being tried. */
    public boolean ipSearching;
    /** Licence answers and the search's listener. */
    public ConnectCallbacks callbacks;
    /** Answers of the trial check. */
    public ConnectCallbacks retryRunnable;
    public WifiSearcher wifiSearcher;
    public PermissionHelper permissionHelper;
    public Intent locationServiceIntent;
    public w_2 billing;
    public ProgressDialog progressDialog;
    public ConnectStatusListener bluetoothStateListener;
    public BroadcastReceiver usbReceiver;

    /** What happens to a connection attempt: from "found" to the open session. */
    public final TransferListener wifiCallback = new TransferListener() {
        @Override
        public void onStart() {
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onNotice(String text) {
            // the link is up: the device info and the session follow
            updateConnectionState(R.string.title_connecting, text != null ? text : "");
        }

        @Override
        public void onWarn(String text) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            updateConnectionState(R.string.title_not_connected, text != null ? text : "");
            if (radioAutomatic != null && radioAutomatic.isChecked() && alive) {
                // the camera answered the search but not the connection: search again
                handler.postDelayed(() -> {
                    if (alive && radioAutomatic.isChecked()) {
                        restartSearch();
                    }
                }, 2000L);
            }
        }

        @Override
        public void onStatusChanged(CameraInfo status) {
            if (status != null) {
                updateConnectionState(R.string.title_connecting, status.getModel());
            }
        }

        @Override
        public void onFinish() {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            CameraDownloadController controller = cameraApp.cameraController;
            if (controller == null || !controller.connected) {
                return;
            }
            if (wifiSearcher != null) {
                wifiSearcher.stop();
            }
            cameraApp.track("Connect", "Connected");
            CameraInfo info = controller.deviceInfo;
            updateConnectionState(R.string.title_connected, info != null && info.getModel() != null ? info.getModel() : "");
            if (!isFinishing()) {
                startActivity(new Intent(ConnectActivity.this, GridActivity.class));
            }
        }

        @Override
        public void onClose() {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            // the camera refused the connection (pairing not confirmed on the camera)
            updateConnectionState(R.string.title_not_connected, getString(R.string.connection_rejected));
            if (radioAutomatic != null && radioAutomatic.isChecked() && alive) {
                handler.postDelayed(() -> {
                    if (alive && radioAutomatic.isChecked()) {
                        restartSearch();
                    }
                }, 3000L);
            }
        }
    };

    /** The location permission of this activity, for the Wi-Fi search. */
    public static final class PermissionHelper {
        public final Activity host;

        public PermissionHelper(Activity host) {
            this.host = host;
        }

        public boolean isGranted() {
            return PermissionChecker.checkSelfPermission(host, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        }
    }

    // =====================================================================================
    // Statics used by the other screens and listeners
    // =====================================================================================

    /** An activity could not inflate its layout: the installation lacks resources (e.g. a sideloaded split). */
    public static void showMissingResourceDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle(android.R.string.dialog_alert_title)
                    .setMessage("This installation of the app is incomplete: some of its resources are missing. Please install it again from the Play Store.")
                    .setPositiveButton(android.R.string.ok, new DialogDismissListener(2))
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (RuntimeException e) {
            Log.e("ConnectActivity", "cannot show the missing resource dialog", e);
        }
    }

    /** The free trial has ended: offer the purchase screen. */
    public static void showTrialExpiredDialog(ConnectActivity activity, boolean retryConnect) {
        if (activity.isFinishing()) {
            return;
        }
        activity.cameraApp.track("Iab", "show trialexpireddialog");
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.AlertTheme)
                .setTitle(activity.getString(R.string.trial_over))
                .setMessage(activity.getString(R.string.trial_expired_message))
                .setPositiveButton(activity.getString(R.string.action_purchase), new ConnectDialogClickListener2(activity, retryConnect))
                .setOnCancelListener(new ConnectDialogCancelListener(activity, retryConnect))
                .setIcon(android.R.drawable.ic_dialog_info)
                .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /** Tries the addresses one after the other (the IP scan after joining a camera's Wi-Fi). */
    public static void connectNextIp(final ConnectActivity activity, final String[] ips, final int index) {
        if (!activity.alive || index >= ips.length) {
            activity.ipSearching = false;
            activity.updateConnectionState(R.string.title_not_connected, "");
            return;
        }
        final String ip = ips[index];
        activity.cameraApp.executor.execute(() -> {
            InetAddress address = null;
            try {
                InetAddress candidate = InetAddress.getByName(ip);
                if (candidate.isReachable(800)) {
                    address = candidate;
                }
            } catch (Exception ignored) {
            }
            final InetAddress found = address;
            activity.runOnUiThread(() -> {
                if (found == null) {
                    connectNextIp(activity, ips, index + 1);
                    return;
                }
                activity.cameraApp.trackInfo("Connect with Ip scan", ip);
                activity.connectToIp(found, 1, activity.callbacks, false);
            });
        });
    }

    /** The GPS tracking switch: the service that sends the phone's location to the camera over Bluetooth. */
    public static void toggleOverlayService(ConnectActivity activity, SwitchCompat switchView, boolean checked) {
        if (checked) {
            DeviceProfile profile = BleManager.getInstance(activity.getApplicationContext()).profile;
            if (!activity.cameraApp.hasLiteOrBetter() || profile == null || !profile.isEnabled()) {
                switchView.setOnCheckedChangeListener(null);
                switchView.setChecked(false);
                switchView.setOnCheckedChangeListener(new SwitchCheckListener(activity, switchView));
                ToastMaker.makeText(activity, activity.getString(profile == null ? R.string.not_available : R.string.gps_source_error), Toast.LENGTH_LONG).show();
                return;
            }
            activity.cameraApp.track("Bluetooth", "bt_track_location");
            PermissionChecker.startService(activity, activity.locationServiceIntent);
        } else {
            activity.cameraApp.track("Bluetooth", "bt_stop_location");
            activity.stopService(activity.locationServiceIntent);
        }
    }

    // =====================================================================================
    // State shown on the screen
    // =====================================================================================

    /** The connection state line: a state text (0 for none) and a detail (SSID, model, message). */
    public final void updateConnectionState(int stateRes, String detail) {
        if (connectionStateText == null) {
            return;
        }
        String text = stateRes != 0 ? getString(stateRes) : "";
        if (detail != null && !detail.isEmpty()) {
            text = text.isEmpty() ? detail : text + " " + detail;
        }
        connectionStateText.setText(text);
    }

    public final void showToast(int length, String text) {
        if (alive && !isFinishing()) {
            ToastMaker.makeText(getApplicationContext(), text, length).show();
        }
    }

    public final void updateLicenseLabel() {
        if (licenseText == null) {
            return;
        }
        boolean lvsupported = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("lvsupported", false);
        licenseText.setText(cameraApp.getPlanTitle(lvsupported));
    }

    public final void updateDrawerHeader() {
        if (navigationView == null || navigationView.getHeaderCount() == 0) {
            return;
        }
        View header = navigationView.getHeaderView(0);
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        boolean lvsupported = p.getBoolean("lvsupported", false);
        TextView licenseView = header.findViewById(R.id.drawerHeaderLicense);
        if (licenseView != null) {
            licenseView.setText(cameraApp.getPlanTitle(lvsupported));
        }
        TextView trialView = header.findViewById(R.id.drawerHeaderTrial);
        if (trialView != null) {
            if (cameraApp.hasSkuPro || cameraApp.hasSkuSubscription || (cameraApp.hasSkuLite && (!lvsupported || cameraApp.hasSkuUpgrade))) {
                trialView.setVisibility(View.GONE);
            } else {
                trialView.setVisibility(View.VISIBLE);
                long seconds = cameraApp.lastTime;
                if (seconds < 0) {
                    trialView.setText("");
                } else if (seconds == 0) {
                    trialView.setText(getString(R.string.trial_over));
                } else {
                    long hours = (seconds + 1800) / 3600;
                    long days = (hours + 18) / 24;
                    trialView.setText(hours > 24 ? getString(R.string.trial_expires_days, days) : getString(R.string.trial_expires_hours, hours));
                }
            }
        }
        TextView versionView = header.findViewById(R.id.drawerHeaderVersion);
        if (versionView != null) {
            try {
                PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
                versionView.setText(getString(R.string.app_name) + " " + info.versionName);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
    }

    // =====================================================================================
    // Connecting
    // =====================================================================================

    /** The session of the application, made on first use. */
    public final CameraDownloadController getController() {
        CameraDownloadController controller = cameraApp.cameraController;
        if (controller == null) {
            controller = new CameraDownloadController(getApplicationContext());
            controller.addListener(cameraApp.cameraListener);
            cameraApp.cameraController = controller;
        }
        return controller;
    }

    /** The licence is settled: look for the camera in the chosen way. */
    public final void checkDeviceAvailability() {
        if (!alive || isFinishing()) {
            return;
        }
        CameraDownloadController controller = cameraApp.cameraController;
        if (controller != null && controller.connected) {
            return;
        }
        if (connectAttachedUsbCamera(false)) {
            return;
        }
        if (radioAutomatic != null && radioAutomatic.isChecked()) {
            if (!wifiSearcher.getSearching()) {
                wifiSearcher.start(callbacks);
            }
        } else if (ipField != null) {
            updateConnectionState(0, getString(R.string.connect_manual_hint));
        }
    }

    /**
     * Connects over PTP/IP. brand is the camera make as the search found it (2 Canon, 3 Nikon, 4 Sony,
     * 5 Fujifilm; 1 unknown), which picks the protocol variant.
     */
    public final void connectToIp(InetAddress address, int brand, TransferListener listener, boolean reuse) {
        if (address == null) {
            return;
        }
        CameraDownloadController controller = getController();
        if (controller.connected) {
            listener.onFinish();
            return;
        }
        cameraApp.trackInfo("Connect", address.getHostAddress() + " " + brand);
        listener.onStart();
        controller.postToDispatcher(new SessionConnectTask(controller, address, getClientGuid(), brand, listener, reuse));
    }

    /** The 16-byte PTP/IP initiator GUID of this installation. */
    public final byte[] getClientGuid() {
        PreferencesStore store = new PreferencesStore(this, 27);
        String stored = store.getString("ptpip_guid", null);
        UUID uuid;
        try {
            uuid = stored != null ? UUID.fromString(stored) : null;
        } catch (IllegalArgumentException e) {
            uuid = null;
        }
        if (uuid == null) {
            uuid = UUID.randomUUID();
            store.putString("ptpip_guid", uuid.toString());
        }
        byte[] guid = new byte[16];
        long high = uuid.getMostSignificantBits();
        long low = uuid.getLeastSignificantBits();
        for (int i = 0; i < 8; i++) {
            guid[i] = (byte) (high >>> (56 - 8 * i));
            guid[8 + i] = (byte) (low >>> (56 - 8 * i));
        }
        return guid;
    }

    /** A Sony camera with the Camera Remote API (found by SSDP): the session runs over JSON-RPC. */
    public final void connectToRemoteApi(final ConnectHolder device, final ConnectCallbacks listener) {
        final CameraDownloadController controller = getController();
        if (controller.connected) {
            listener.onFinish();
            return;
        }
        final camera.CameraController link = new camera.CameraController();
        link.host = controller;
        link.apiClient = new CameraRpcClient();
        link.apiClient.connection = device;
        link.contentItems = new SparseArray<>();
        link.pendingPaths = new HashMap<>();
        link.settingsMap = new HashMap<>();
        link.liveview = new http.ByteBuffer2();
        link.pendingIndex = -1; // the pictures just taken count down from -1 (CameraController.addObjectUrl)
        final String model = device.modelName != null ? device.modelName : "Sony";
        final String manufacturer = device.manufacturer != null ? device.manufacturer : "Sony";
        listener.onStart();
        controller.postToDispatcher(() -> {
            try {
                camera.rpc.MethodType getEvent = (camera.rpc.MethodType) link.apiClient.getMethodTypes("camera").get("getEvent");
                link.apiClient.eventVersion = getEvent != null ? getEvent.version : "1.0";
                link.cameraState = link.apiClient.getEvent(false);
                if (link.hasApiAction("startRecMode")) {
                    link.apiClient.startRecMode();
                    link.cameraState = link.apiClient.getEvent(false);
                }
                link.connected = true;
            } catch (Exception e) {
                controller.reportError("Exception", "remoteapi:" + e.getMessage());
                controller.postToMain(new MessageTask(listener, 8));
                return;
            }
            controller.ptpSession = link;
            try {
                controller.cameraAddress = InetAddress.getByName(new URI(device.location).getHost());
            } catch (Exception ignored) {
            }
            final CameraInfo info = new CameraInfo() {
                @Override
                public String getModel() {
                    return model;
                }

                @Override
                public String getManufacturer() {
                    return manufacturer;
                }

                @Override
                public String getVersion() {
                    return "";
                }

                @Override
                public String getSerialNumber() {
                    return device.location != null ? device.location : "";
                }

                @Override
                public short[] getSupportedOperations() {
                    return new short[] {1, 2, 4110}; // live view, movie, capture over the Remote API
                }

                @Override
                public boolean isValid() {
                    return true;
                }
            };
            controller.postToMain(() -> {
                controller.onConnected(listener, model, false);
                controller.deviceInfo = info;
                listener.onStatusChanged(info);
                controller.startSession(listener, false);
            });
        });
    }

    /** A camera attached by USB (and allowed): connect to it. ask: request the permission if missing. */
    public final boolean connectAttachedUsbCamera(boolean ask) {
        UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        if (usbManager == null) {
            return false;
        }
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (!isPtpDevice(device)) {
                continue;
            }
            if (!usbManager.hasPermission(device)) {
                if (ask) {
                    int flags = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0;
                    Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(getPackageName());
                    usbManager.requestPermission(device, PendingIntent.getBroadcast(this, 0, intent, flags));
                    return true;
                }
                continue;
            }
            CameraDownloadController controller = getController();
            if (controller.connected) {
                return true;
            }
            if (wifiSearcher != null) {
                wifiSearcher.stop();
            }
            cameraApp.trackInfo("Connect with Usb", device.getProductName() != null ? device.getProductName() : "" + device.getVendorId());
            callbacks.onStart();
            updateConnectionState(R.string.title_connecting, device.getProductName() != null ? device.getProductName() : "USB");
            controller.postToDispatcher(new UsbOpenTask(controller, device.getDeviceId(), callbacks, false));
            return true;
        }
        return false;
    }

    private static boolean isPtpDevice(UsbDevice device) {
        if (device.getDeviceClass() == UsbConstants.USB_CLASS_STILL_IMAGE) {
            return true;
        }
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface usbInterface = device.getInterface(i);
            if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_STILL_IMAGE) {
                return true;
            }
        }
        return false;
    }

    /** Joins a camera's access point (SSID and password from the camera over Bluetooth), then connects. */
    public final void connectToWifiNetwork(String ssid, String password, WifiManager wifiManager, boolean autoSelect, boolean fastRetry) {
        cameraApp.trackInfo("try connect to wifi", ssid);
        updateConnectionState(R.string.searching, ssid);
        if (Build.VERSION.SDK_INT >= 29) {
            WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder().setSsid(ssid);
            if (password != null && !password.isEmpty()) {
                builder.setWpa2Passphrase(password);
            }
            NetworkRequest request = new NetworkRequest.Builder()
                    .addTransportType(1)
                    .removeCapability(12)
                    .setNetworkSpecifier(builder.build())
                    .build();
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                connectivityManager.requestNetwork(request, new WifiNetworkCallback(this, handler, connectivityManager, ssid, fastRetry || autoSelect));
            }
            return;
        }
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        progressDialog = new ProgressDialog(this, R.style.AlertTheme);
        progressDialog.setMessage(getString(R.string.connect_to, ssid));
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new ConnectCancelListener(this));
        progressDialog.show();
        handler.post(new WifiConnectTask(this, ssid, password, wifiManager, autoSelect, handler, progressDialog));
    }

    /** Bluetooth: the paired camera is asked to switch its Wi-Fi on and to give its SSID and password. */
    public final void connectViaBluetoothWifi() {
        BleManager manager = BleManager.getInstance(getApplicationContext());
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (manager.profile == null || manager.peripheral == null || !manager.peripheral.isConnected()) {
            startBluetooth();
            return;
        }
        cameraApp.track("Bluetooth", "bt_connect_wifi");
        manager.profile.onCommand(manager.peripheral, new WifiConnectParams(this, wifiManager, true));
    }

    /** Starts the Bluetooth LE search for a camera (the states come through {@link ConnectStatusListener}). */
    public final void startBluetooth() {
        if (Build.VERSION.SDK_INT >= 31 && (PermissionChecker.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED
                || PermissionChecker.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED)) {
            PermissionChecker.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}, REQUEST_BLUETOOTH);
            return;
        }
        BleManager manager;
        try {
            manager = BleManager.getInstance(getApplicationContext());
        } catch (RuntimeException e) {
            showToast(Toast.LENGTH_LONG, getString(R.string.not_available));
            return;
        }
        manager.activity = this;
        if (bluetoothStateListener == null) {
            bluetoothStateListener = new ConnectStatusListener(this);
        }
        if (!manager.listeners.contains(bluetoothStateListener)) {
            manager.listeners.add(bluetoothStateListener);
        }
        manager.setState(2);
        manager.handler.post(new ScanRunnable(manager, 1));
    }

    // =====================================================================================
    // Search
    // =====================================================================================

    public final void restartSearch() {
        if (!alive || wifiSearcher == null) {
            return;
        }
        wifiSearcher.stop();
        if (radioAutomatic != null && radioAutomatic.isChecked()) {
            wifiSearcher.start(callbacks);
        }
    }

    /** Automatic search or manual IP. */
    public final void onRadioButtonClicked(View view) {
        boolean automatic = radioAutomatic != null && radioAutomatic.isChecked();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("connectAutomatic", automatic).apply();
        if (ipField != null) {
            ipField.setVisibility(automatic ? View.GONE : View.VISIBLE);
        }
        if (connectIpButton != null) {
            connectIpButton.setVisibility(automatic ? View.GONE : View.VISIBLE);
        }
        if (automatic) {
            ipSearching = false;
            cameraApp.track("Connect", "automatic");
            restartSearch();
        } else {
            cameraApp.track("Connect", "manual");
            wifiSearcher.stop();
            updateConnectionState(0, getString(R.string.connect_manual_hint));
        }
    }

    /** Location is off (or not allowed): the Wi-Fi search can't see the SSID or the scan results. */
    public final void showGpsDialog() {
        if (isFinishing()) {
            return;
        }
        if (!permissionHelper.isGranted()) {
            Dialog dialog = new AlertDialog.Builder(this, R.style.AlertTheme)
                    .setTitle(getString(android.R.string.dialog_alert_title))
                    .setMessage(getString(R.string.grantGps))
                    .setPositiveButton(getString(android.R.string.ok), new ConnectDialogClickListener(this, 0))
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = locationManager != null && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        if (!enabled) {
            try {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            } catch (Exception e) {
                showToast(Toast.LENGTH_LONG, getString(R.string.grantGps));
            }
            return;
        }
        restartSearch();
    }

    public final void openWifiSettings() {
        cameraApp.track("Connect", "open wifi settings");
        try {
            startActivity(new Intent(Build.VERSION.SDK_INT >= 29 ? Settings.Panel.ACTION_WIFI : Settings.ACTION_WIFI_SETTINGS));
        } catch (Exception e) {
            startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }
    }

    // =====================================================================================
    // Lifecycle
    // =====================================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        androidx.activity.EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        Application application = getApplication();
        if (!(application instanceof CCC)) {
            Log.e("Crashtag", "System returned wrong application type: ".concat(application.getClass().getName()));
            finish();
            return;
        }
        cameraApp = (CCC) application;
        try {
            setContentView(R.layout.activity_connect);
        } catch (InflateException ex) {
            for (Throwable e2 : ex.getSuppressed()) {
                if (e2 instanceof Resources.NotFoundException) {
                    showMissingResourceDialog(this);
                }
            }
            finish();
            return;
        }
        alive = true;
        handler = new Handler(Looper.getMainLooper());
        cameraApp.applyTrackingConsent();
        cameraApp.track("Connect", "onCreate");

        View root = findViewById(R.id.root);
        toolbar = findViewById(R.id.connect_toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        if (navigationView != null) {
            navigationView.setNavigationItemSelectedListener(this::onNavigationItemSelected);
            CCC.resetNavigationAccessibility(navigationView);
        }
        ViewCompat.setOnApplyWindowInsetsListener(root, new InsetsListener(this));

        loadingView = findViewById(R.id.loadingindicator_connect);
        wifiScanView = findViewById(R.id.wifiScan);
        wifiScanProgress = findViewById(R.id.wifiScanProgress);
        connectWifiButton = findViewById(R.id.btnConnectWifi);
        connectUsbButton = findViewById(R.id.btnConnectUsb);
        connectHintText = findViewById(R.id.txtConnectHint);
        helpButton = findViewById(R.id.btnHelp);
        settingsButton = findViewById(R.id.btnSettings);
        bluetoothConnectWifiView = findViewById(R.id.btnBluetoothWifi);
        bluetoothSendLocationView = findViewById(R.id.btnBluetoothLocation);
        radioAutomatic = findViewById(R.id.radioAutomatic);
        radioManual = findViewById(R.id.radioManual);
        wifiCheckBox = findViewById(R.id.checkWifi);
        ipField = findViewById(R.id.editIp);
        connectIpButton = findViewById(R.id.btnConnectIp);
        connectionStateText = findViewById(R.id.txtConnectionState);
        licenseText = findViewById(R.id.txtLicense);
        trackingSwitch = findViewById(R.id.switchTracking);

        callbacks = new ConnectCallbacks(this, 0);
        retryRunnable = new ConnectCallbacks(this, 2);
        permissionHelper = new PermissionHelper(this);
        wifiSearcher = new WifiSearcher();
        locationServiceIntent = new Intent(this, LocationService.class);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        ipField.setText(prefs.getString("default_ip", "192.168.1.1"));
        boolean automatic = prefs.getBoolean("connectAutomatic", true);
        radioAutomatic.setChecked(automatic);
        radioManual.setChecked(!automatic);
        ipField.setVisibility(automatic ? View.GONE : View.VISIBLE);
        connectIpButton.setVisibility(automatic ? View.GONE : View.VISIBLE);
        radioAutomatic.setOnClickListener(this::onRadioButtonClicked);
        radioManual.setOnClickListener(this::onRadioButtonClicked);
        connectIpButton.setOnClickListener(new ConnectClickListener(this, ipField, prefs, callbacks));

        connectWifiButton.setOnClickListener(new ConnectButtonClickListener(this, 0));
        connectUsbButton.setOnClickListener(v -> {
            if (!connectAttachedUsbCamera(true)) {
                showToast(Toast.LENGTH_LONG, getString(R.string.usb_no_camera));
            }
        });
        bluetoothConnectWifiView.setOnClickListener(new ConnectButtonClickListener(this, 3));
        bluetoothSendLocationView.setOnClickListener(new ConnectButtonClickListener(this, 4));
        bluetoothConnectWifiView.setVisibility(View.GONE);
        bluetoothSendLocationView.setVisibility(View.GONE);
        View bluetoothButton = findViewById(R.id.btnBluetooth);
        if (bluetoothButton != null) {
            bluetoothButton.setOnClickListener(v -> startBluetooth());
        }
        if (trackingSwitch != null) {
            trackingSwitch.setOnCheckedChangeListener(new SwitchCheckListener(this, trackingSwitch));
        }
        helpButton.setOnClickListener(v -> {
            cameraApp.track("Connect", "Action_help");
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.manual_link))));
            } catch (Exception ignored) {
            }
        });
        settingsButton.setOnClickListener(v -> startActivity(new Intent(this, MyPreferenceActivity_Connect.class)));

        usbReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (ACTION_USB_PERMISSION.equals(intent.getAction()) || UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
                    connectAttachedUsbCamera(false);
                }
            }
        };
        IntentFilter usbFilter = new IntentFilter(ACTION_USB_PERMISSION);
        usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        PermissionChecker.registerReceiver(this, usbReceiver, usbFilter);

        updateConnectionState(0, "");
        updateLicenseLabel();
        updateDrawerHeader();

        // licence first: the purchases (from the cache for 6 h), then the trial
        CCC.checkCachedPurchases(cameraApp);
        billing = w_2.f(this);
        if (billing != null) {
            cameraApp.queryPurchases(billing, callbacks);
        } else if (cameraApp.aboValid) {
            callbacks.onLicensed();
        } else {
            callbacks.onUnlicensed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_connect, menu);
        return true;
    }

    private boolean onNavigationItemSelected(MenuItem item) {
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }
        return onOptionsItemSelected(item);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            startActivity(new Intent(this, MyPreferenceActivity_Connect.class));
            return true;
        }
        if (id == R.id.action_purchase) {
            cameraApp.track("Connect", "start purchaseactivity");
            startActivityForResult(new Intent(this, PurchaseActivity_Connect.class), REQUEST_PURCHASE);
            return true;
        }
        if (id == R.id.action_manual) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.manual_link))));
            } catch (Exception ignored) {
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
            connectAttachedUsbCamera(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        cameraApp.track("Connect", "onResume");
        CameraDownloadController controller = cameraApp.cameraController;
        if (controller != null && !controller.connected) {
            // back from the grid after a disconnect: a new session is made for the next connection
            cameraApp.stopPtpThread();
        }
        getController(); // the settings and purchase screens opened from here work on the application's session
        ipSearching = false;
        updateLicenseLabel();
        updateDrawerHeader();
        if (getIntent() != null && UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(getIntent().getAction())) {
            setIntent(new Intent(this, ConnectActivity.class));
            connectAttachedUsbCamera(true);
        } else if (!firstResume) {
            // back from the grid or the settings: look for the camera again
            checkDeviceAvailability();
        }
        firstResume = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        if (wifiSearcher != null) {
            wifiSearcher.stop();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PURCHASE && billing != null) {
            cameraApp.queryPurchases(billing, new ConnectCallbacks(this, 1));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == REQUEST_LOCATION) {
            if (granted) {
                wifiSearcher.onLocationGranted();
                restartSearch();
            } else {
                wifiSearcher.onLocationDenied();
            }
        } else if (requestCode == REQUEST_BLUETOOTH && granted) {
            startBluetooth();
        }
    }

    @Override
    public void onDestroy() {
        alive = false;
        if (wifiSearcher != null) {
            wifiSearcher.stop();
            wifiSearcher.unregisterNetworkReceiver();
        }
        if (usbReceiver != null) {
            try {
                unregisterReceiver(usbReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            usbReceiver = null;
        }
        if (bluetoothStateListener != null && BleManager.instance != null) {
            BleManager.instance.listeners.remove(bluetoothStateListener);
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (cameraApp != null) {
            cameraApp.track("Connect", "onDestroy");
        }
        super.onDestroy();
    }
}
