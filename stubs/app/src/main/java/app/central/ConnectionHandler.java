package app.central;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;
import androidx.emoji2.text.w_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.task.DispatchRunnable;
import timber.log.Timber;

/**
 * Scans for Bluetooth LE peripherals and connects to them (stands in for blessed-android's
 * BluetoothCentralManager; blessed is not served by the registry here), written over Android's
 * BluetoothAdapter and BluetoothLeScanner. Keeps the peripherals it knows by address: found by a scan
 * ({@link #scannedPeripherals}), being connected ({@link #unconnectedPeripherals}) and connected
 * ({@link #connectedPeripherals}); a peripheral that is not in Android's Bluetooth cache is reconnected by
 * scanning for its address ({@link #reconnectAddresses}). Reports go to the app's central callback
 * ({@link #callback}) on {@link #handler}. When Bluetooth is switched off and Android does not drop the
 * connections itself within a second, DispatchRunnable 3 drops them.
 */
public final class ConnectionHandler {
    private static final String NO_VALID_PERIPHERAL = "no valid peripheral provided";
    private static final String NO_VALID_PERIPHERAL_CALLBACK = "no valid peripheral callback specified";

    public final Context context;
    /** The app's central callback. */
    public final w_2 callback;
    /** The app's callbacks run here. */
    public final Handler handler;
    public final BluetoothAdapter adapter;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final TaskHolder taskHolder;
    public final ConcurrentHashMap<String, BleConnection> connectedPeripherals = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, BleConnection> unconnectedPeripherals = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, BleConnection> scannedPeripherals = new ConcurrentHashMap<>();
    public final List<String> reconnectAddresses = Collections.synchronizedList(new ArrayList<>());
    public final ConcurrentHashMap<String, PeripheralCallback> reconnectCallbacks = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, Integer> connectionRetries = new ConcurrentHashMap<>();
    public final Object connectLock = new Object();
    public final ScanSettings scanSettings;
    public final ScanSettings autoConnectScanSettings;
    /** Reports each advertisement a scan finds to the app as a discovered peripheral. */
    public final ScanCallback scanCallback;
    /** Drops the connections when Bluetooth went off without Android dropping them (DispatchRunnable 3). */
    public Runnable disconnectRunnable;
    public final BroadcastReceiver stateReceiver;
    private final Set<String> autoConnectScans = Collections.synchronizedSet(new HashSet<>());
    private BluetoothLeScanner scanner;
    private ScanCallback currentCallback;
    private boolean expectingBluetoothOffDisconnects;

    public ConnectionHandler(Context context, w_2 callback, Handler handler) {
        this.context = Objects.requireNonNull(context, "no valid context provided");
        this.callback = Objects.requireNonNull(callback, "no valid bluetoothCallback provided");
        this.handler = Objects.requireNonNull(handler, "no valid handler provided");
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = manager != null ? manager.getAdapter() : null;
        this.adapter = Objects.requireNonNull(bluetoothAdapter, "no bluetooth adapter found");
        this.taskHolder = new TaskHolder(this);
        this.scanSettings = buildScanSettings(ScanSettings.SCAN_MODE_LOW_LATENCY);
        this.autoConnectScanSettings = buildScanSettings(ScanSettings.SCAN_MODE_LOW_POWER);
        final ConnectionHandler self = this;
        this.scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, final ScanResult result) {
                self.handler.post(() -> {
                    if (self.isScanning()) {
                        BleConnection peripheral = self.getPeripheral(result.getDevice().getAddress());
                        peripheral.device = result.getDevice();
                        self.callback.onDiscoveredPeripheral(peripheral, result);
                    }
                });
            }

            @Override
            public void onScanFailed(int errorCode) {
                Timber.e("scan failed with error code %d", errorCode);
                self.currentCallback = null;
            }
        };
        this.stateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                    self.handleAdapterState(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR));
                }
            }
        };
        ContextCompat.registerReceiver(context, this.stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED),
                ContextCompat.RECEIVER_EXPORTED);
    }

    private static ScanSettings buildScanSettings(int scanMode) {
        ScanSettings.Builder builder = new ScanSettings.Builder().setScanMode(scanMode).setReportDelay(0L);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                    .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
                    .setNumOfMatches(ScanSettings.MATCH_NUM_ONE_ADVERTISEMENT);
        }
        return builder.build();
    }

    private boolean bleNotReady() {
        if (!this.adapter.isEnabled()) {
            Timber.e("Bluetooth disabled");
            return true;
        }
        return false;
    }

    // ---- scanning

    public void startScan(List<ScanFilter> filters, ScanSettings settings, ScanCallback scanCallback) {
        if (bleNotReady()) {
            return;
        }
        if (isScanning()) {
            Timber.e("other scan still active, stopping scan");
            stopScan();
        }
        if (this.scanner == null) {
            this.scanner = this.adapter.getBluetoothLeScanner();
        }
        if (this.scanner == null) {
            Timber.e("starting scan failed");
            return;
        }
        try {
            this.scanner.startScan(filters, settings, scanCallback);
            this.currentCallback = scanCallback;
            Timber.i("scan started");
        } catch (SecurityException e) {
            Timber.e(e, "no permission to scan");
        }
    }

    public void stopScan() {
        if (isScanning()) {
            try {
                this.scanner.stopScan(this.currentCallback);
                Timber.i("scan stopped");
            } catch (IllegalStateException | SecurityException e) {
                Timber.e(e, "could not stop the scan");
            }
        } else {
            Timber.i("no scan to stop because no scan is running");
        }
        this.currentCallback = null;
        this.scannedPeripherals.clear();
    }

    public boolean isScanning() {
        return this.scanner != null && this.currentCallback != null;
    }

    /** Scans for the peripherals that have to be reconnected by address, one scan each. */
    public void scanForAutoConnect() {
        if (bleNotReady()) {
            return;
        }
        BluetoothLeScanner leScanner = this.adapter.getBluetoothLeScanner();
        if (leScanner == null) {
            Timber.e("starting autoconnect scan failed");
            return;
        }
        List<String> addresses;
        synchronized (this.reconnectAddresses) {
            addresses = new ArrayList<>(this.reconnectAddresses);
        }
        for (String address : addresses) {
            BleConnection peripheral = this.unconnectedPeripherals.get(address);
            if (peripheral == null || this.autoConnectScans.contains(address)) {
                continue;
            }
            List<ScanFilter> filters = new ArrayList<>();
            filters.add(new ScanFilter.Builder().setDeviceAddress(address).build());
            try {
                leScanner.startScan(filters, this.autoConnectScanSettings, peripheral.scanCallback);
                this.autoConnectScans.add(address);
                Timber.d("started scanning to autoconnect peripheral %s", address);
            } catch (SecurityException e) {
                Timber.e(e, "no permission to scan");
            }
        }
    }

    private void stopAutoConnectScan(BleConnection peripheral) {
        if (this.autoConnectScans.remove(peripheral.getAddress())) {
            BluetoothLeScanner leScanner = this.adapter.getBluetoothLeScanner();
            if (leScanner != null) {
                try {
                    leScanner.stopScan(peripheral.scanCallback);
                } catch (IllegalStateException | SecurityException e) {
                    Timber.e(e, "could not stop the autoconnect scan");
                }
            }
        }
    }

    /** A peripheral that was being looked for by address advertised: connect to it. */
    void onAutoConnectScanResult(BleConnection peripheral, ScanResult result) {
        String address = peripheral.getAddress();
        if (!this.autoConnectScans.contains(address)) {
            return;
        }
        stopAutoConnectScan(peripheral);
        peripheral.device = result.getDevice();
        this.reconnectAddresses.remove(address);
        PeripheralCallback peripheralCallback = this.reconnectCallbacks.remove(address);
        removeFromCaches(address);
        if (peripheralCallback != null) {
            this.mainHandler.post(() -> connect(peripheral, peripheralCallback));
        }
    }

    // ---- connecting

    public void connect(BleConnection peripheral, PeripheralCallback peripheralCallback) {
        synchronized (this.connectLock) {
            Objects.requireNonNull(peripheral, NO_VALID_PERIPHERAL);
            Objects.requireNonNull(peripheralCallback, NO_VALID_PERIPHERAL_CALLBACK);
            String address = peripheral.getAddress();
            if (this.connectedPeripherals.containsKey(address)) {
                Timber.w("already connected to %s'", address);
                return;
            }
            if (this.unconnectedPeripherals.containsKey(address)) {
                Timber.w("already connecting to %s'", address);
                return;
            }
            if (!this.adapter.isEnabled()) {
                Timber.e("cannot connect to peripheral because Bluetooth is off");
                return;
            }
            if (peripheral.getType() == 1) {
                Timber.w("peripheral with address '%s' is not in the Bluetooth cache, hence connection may fail", address);
            }
            peripheral.peripheralCallback = peripheralCallback;
            this.scannedPeripherals.remove(address);
            this.unconnectedPeripherals.put(address, peripheral);
            peripheral.connect();
        }
    }

    /** The peripheral with this address; one not seen before is made from Android's remote device. */
    public BleConnection getPeripheral(String address) {
        Objects.requireNonNull(address, "no peripheral address provided");
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            throw new IllegalArgumentException(String.format("%s is not a valid bluetooth address. Make sure all alphabetic characters are uppercase.", address));
        }
        BleConnection peripheral = this.connectedPeripherals.get(address);
        if (peripheral == null) {
            peripheral = this.unconnectedPeripherals.get(address);
        }
        if (peripheral == null) {
            peripheral = this.scannedPeripherals.get(address);
        }
        if (peripheral == null) {
            peripheral = new BleConnection(this.context, this.adapter.getRemoteDevice(address), this.taskHolder,
                    new PeripheralCallback() {
                    }, this.handler);
            this.scannedPeripherals.put(address, peripheral);
        }
        return peripheral;
    }

    /** Ends every connection and connection attempt, and the scans that look for peripherals to reconnect. */
    public void closeConnections() {
        cancelDisconnectionTimer();
        List<BleConnection> peripherals = new ArrayList<>(this.unconnectedPeripherals.values());
        peripherals.addAll(this.connectedPeripherals.values());
        for (BleConnection peripheral : peripherals) {
            stopAutoConnectScan(peripheral);
            if (peripheral.state != 0 || peripheral.gatt != null) {
                peripheral.cancelConnection();
            }
        }
    }

    void removeFromCaches(String address) {
        this.connectedPeripherals.remove(address);
        this.unconnectedPeripherals.remove(address);
        this.scannedPeripherals.remove(address);
    }

    // ---- Bluetooth switched on or off

    /** A peripheral reported its disconnect: no need to drop it ourselves any more. */
    void onPeripheralDisconnected() {
        if (this.expectingBluetoothOffDisconnects) {
            cancelDisconnectionTimer();
            this.expectingBluetoothOffDisconnects = false;
        }
    }

    private void cancelDisconnectionTimer() {
        Runnable runnable = this.disconnectRunnable;
        if (runnable != null) {
            this.mainHandler.removeCallbacks(runnable);
            this.disconnectRunnable = null;
        }
    }

    void handleAdapterState(int state) {
        switch (state) {
            case BluetoothAdapter.STATE_OFF:
                if (!this.connectedPeripherals.isEmpty() || !this.unconnectedPeripherals.isEmpty()) {
                    this.expectingBluetoothOffDisconnects = true;
                    cancelDisconnectionTimer();
                    this.disconnectRunnable = new DispatchRunnable(3, this);
                    this.mainHandler.postDelayed(this.disconnectRunnable, 1000L);
                }
                Timber.d("bluetooth turned off");
                return;
            case BluetoothAdapter.STATE_TURNING_OFF:
                // scans can't be stopped once the adapter is off
                if (isScanning()) {
                    stopScan();
                }
                for (BleConnection peripheral : new ArrayList<>(this.unconnectedPeripherals.values())) {
                    stopAutoConnectScan(peripheral);
                }
                this.expectingBluetoothOffDisconnects = true;
                this.currentCallback = null;
                this.scanner = null;
                Timber.d("bluetooth turning off");
                return;
            case BluetoothAdapter.STATE_ON:
                this.expectingBluetoothOffDisconnects = false;
                Timber.d("bluetooth turned on");
                return;
            case BluetoothAdapter.STATE_TURNING_ON:
                this.expectingBluetoothOffDisconnects = false;
                Timber.d("bluetooth turning on");
                return;
            default:
                return;
        }
    }
}
