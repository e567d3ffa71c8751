/*
 * Holds the app's single Bluetooth LE coordinator. getInstance builds it lazily, the constructor
 * attaches a ConnectionHandler and one service-UUID scan filter per DeviceProfile, and disconnect
 * tears everything down and drops the instance so the next getInstance starts fresh. Other classes
 * read and write its public fields directly, such as the selected peripheral, the ScanResult
 * awaiting profile selection, the chosen profile and the numeric state. State changes go through
 * setState, which notifies StateListeners synchronously and only while a ConnectionHandler is
 * attached.
 */
package app.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelUuid;
import android.provider.Settings;

import androidx.emoji2.text.w_2;

import com.ralrovik.cameraconnectcast.ConnectActivity;

import java.util.ArrayList;
import java.util.UUID;

import app.central.BleConnection;
import app.central.CleanupTask;
import app.central.ConnectionHandler;

public final class BleManager {
    /**
     * Standard Bluetooth UUIDs for the Generic Access and Device Information services and their
     * characteristics; GattCallback reads the name, manufacturer and model ones after service
     * discovery.
     */
    public final static UUID genericAccessService = UUID.fromString("00001800-0000-1000-8000-00805f9b34fb");
    public final static UUID deviceNameCharacteristic = UUID.fromString("00002a00-0000-1000-8000-00805f9b34fb");
    public final static UUID deviceInfoService = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    public final static UUID manufacturerCharacteristic = UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb");
    public final static UUID modelNumberCharacteristic = UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb");
    public final static UUID firmwareCharacteristic = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");

    /**
     * Array order decides which profile wins a manufacturer-prefix match in GattCallback, and each
     * entry adds one scan filter.
     */
    public final static DeviceProfile[] profiles;
    public static BleManager instance;
    public final ArrayList scanFilters;
    public final GattCallback gattCallback;
    public final Handler handler;
    public final ArrayList listeners;
    public final String androidId;
    public BleConnection peripheral;
    public DeviceProfile profile;
    public ScanResult scanResult;
    public ConnectionHandler central;
    public ConnectActivity activity;
    public int state;
    public String pin;
    public boolean connecting;

    static {
        UUID.fromString("00002a28-0000-1000-8000-00805f9b34fb");
        // Profiles are built here, so each profile's Handler binds to the Looper of the thread
        // that first loads BleManager.
        profiles = new DeviceProfile[]{new CanonProtocol(), new NikonProtocol()};
        instance = null;
    }

    public BleManager(Context context) {
        // Handler() uses the calling thread's Looper, so the manager must be created on a thread
        // that has one.
        this.handler = new Handler();
        this.state = 1;
        this.listeners = new ArrayList();
        w_2 centralCallback = new w_2(this);
        this.gattCallback = new GattCallback(this);
        this.pin = "";
        ConnectionHandler connectionHandler = new ConnectionHandler(context, centralCallback, new Handler());
        this.central = connectionHandler;
        // Classic discovery and a CleanupTask (argument 0) posted one second later run only when
        // the manufacturer string differs from the one tested here.
        if (!Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
            connectionHandler.adapter.startDiscovery();
            CleanupTask cleanupTask = new CleanupTask(connectionHandler, 0);
            connectionHandler.handler.postDelayed(cleanupTask, 1000L);
        }
        this.androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        context.getSharedPreferences("NikonBleContext", 0);
        this.scanFilters = new ArrayList();
        for (DeviceProfile profile : profiles) {
            UUID uuid = profile.getServiceUuid();
            this.scanFilters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(uuid)).build());
        }
        // central is already set, so the state is stored, but the listener list is still empty and
        // nobody is notified.
        this.setState(1);
        this.connecting = false;
        this.profile = null;
    }

    /**
     * Does nothing when no instance exists. setState(1) runs before listeners are cleared and
     * central is nulled, so listeners still hear the reset; after that, setState on this manager
     * is a no-op.
     */
    public static void disconnect() {
        BleManager bleManager = BleManager.instance;
        if (bleManager != null) {
            bleManager.connecting = false;
            BleConnection peripheral = bleManager.peripheral;
            if (peripheral != null) {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter != null) {
                    BluetoothLeScanner bluetoothLeScanner = adapter.getBluetoothLeScanner();
                    if (bluetoothLeScanner != null) {
                        bluetoothLeScanner.stopScan(peripheral.scanCallback);
                    }
                }
                if (BleManager.instance.peripheral.isConnected()) {
                    BleManager.instance.peripheral.cancelConnection();
                }
            }
            ConnectionHandler connectionHandler = bleManager.central;
            connectionHandler.stopScan();
            connectionHandler.closeConnections();
            connectionHandler.unconnectedPeripherals.clear();
            connectionHandler.connectedPeripherals.clear();
            connectionHandler.reconnectCallbacks.clear();
            connectionHandler.reconnectAddresses.clear();
            connectionHandler.scannedPeripherals.clear();
            connectionHandler.context.unregisterReceiver(connectionHandler.stateReceiver);
            bleManager.setState(1);
            bleManager.listeners.clear();
            bleManager.central = null;
            bleManager.activity = null;
            DeviceProfile profile = bleManager.profile;
            if (profile != null) {
                // The profiles array is static and outlives this manager, so the back-reference is
                // cut here.
                profile.manager = null;
            }
            bleManager.profile = null;
            BleManager.instance = null;
        }
    }

    /**
     * Uses the application context so the singleton does not keep an Activity alive.
     */
    public static synchronized BleManager getInstance(Context context) {
        if (instance == null) {
            instance = new BleManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * When central is null the value is not even stored. The size is read once before the loop, so
     * listeners added during a callback are skipped this round.
     */
    public final void setState(int stateFlags) {
        if (this.central != null) {
            this.state = stateFlags;
            ArrayList arrayList = this.listeners;
            int size = arrayList.size();
            int i = 0;
            while (i < size) {
                Object obj = arrayList.get(i);
                i++;
                ((StateListener) obj).onStateChanged(this.state);
            }
        }
    }
}
