package app.central;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.ble.ConnectRunnable;
import app.ble.TaskRunnable;
import timber.log.Timber;

/**
 * One Bluetooth LE peripheral and its GATT connection. Stands in for blessed-android's BluetoothPeripheral
 * (com.welie.blessed; blessed is not served by the registry here), written over android.bluetooth.BluetoothGatt.
 * <p>
 * Android's GATT runs one operation at a time, so reads, writes, notification switches and MTU requests go
 * into {@link #commandQueue} and run one after the other; each ends in {@link #completedCommand()} when its
 * GATT callback arrives. Connecting times out after 35 s. The steps it posts are the app's merged lambda
 * classes: ConnectRunnable 1-7 (pending task, force disconnect, cancel, auto-connect, connect, connection
 * priority, timed-out disconnect), TaskRunnable 3 (run a command) and 4 (connect timeout), DisconnectTask 0.
 * Reports go to the {@link PeripheralCallback} on the central's handler, connection changes to the central
 * through {@link #taskHolder}.
 */
public final class BleConnection {
    public static final UUID CCC_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final long CONNECTION_TIMEOUT = 35000L;
    private static final long DIRECT_CONNECTION_DELAY = 100L;
    private static final int DEFAULT_MTU = 23;
    private static final int MAX_TRIES = 2;
    private static final int MAX_WRITE_LENGTH = 512;

    public final Context context;
    public BluetoothDevice device;
    /** Connection timers and the connect and disconnect steps run here (the main thread). */
    public final Handler handler;
    /** The app's callbacks run here (the central's handler). */
    public final Handler callbackHandler;
    /** The central's side of this connection. */
    public final TaskHolder taskHolder;
    public PeripheralCallback peripheralCallback;
    public final ConnectionEvent gattCallback;
    public volatile BluetoothGatt gatt;
    /** BluetoothProfile.STATE_*: 0 disconnected, 1 connecting, 2 connected, 3 disconnecting. */
    public volatile int state;
    /** Set when the app cancels the connection: a connection that still completes is closed at once. */
    public volatile boolean cancelled;
    public long connectStartTime;
    /** The pending connect timeout (TaskRunnable 4). */
    public TaskRunnable timeoutTask;
    public final ConcurrentLinkedQueue<Runnable> commandQueue = new ConcurrentLinkedQueue<>();
    public final Set<BluetoothGattCharacteristic> notifyingCharacteristics = Collections.synchronizedSet(new HashSet<>());
    /** Runs once the command queue has run dry (a profile sets it after queueing its session set-up). */
    public Runnable pendingTask;
    /** Finds this peripheral again by its address when it has to be reconnected by scanning. */
    public final ScanCallback scanCallback;
    public final BroadcastReceiver bondReceiver;
    public final BroadcastReceiver pairingReceiver;

    private volatile boolean commandQueueBusy;
    private volatile boolean isRetrying;
    private int nrTries;
    private boolean autoConnect;
    private boolean servicesDiscovered;
    private byte[] currentWriteBytes = new byte[0];
    private int currentMtu = DEFAULT_MTU;

    public BleConnection(Context context, BluetoothDevice device, TaskHolder taskHolder, PeripheralCallback peripheralCallback, Handler callbackHandler) {
        this.context = context;
        this.device = device;
        this.taskHolder = taskHolder;
        this.peripheralCallback = peripheralCallback;
        this.callbackHandler = callbackHandler;
        this.handler = new Handler(Looper.getMainLooper());
        this.state = BluetoothProfile.STATE_DISCONNECTED;
        this.gattCallback = new ConnectionEvent(this);
        final BleConnection self = this;
        this.scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                if (!result.getDevice().getAddress().equals(self.device.getAddress())) {
                    return;
                }
                Timber.d("peripheral with address '%s' found", self.device.getAddress());
                ((ConnectionHandler) self.taskHolder.target).onAutoConnectScanResult(self, result);
            }

            @Override
            public void onScanFailed(int errorCode) {
                Timber.e("autoConnect scan failed with error code %d", errorCode);
            }
        };
        this.bondReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                BluetoothDevice receivedDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (receivedDevice != null && receivedDevice.getAddress().equalsIgnoreCase(self.device.getAddress())) {
                    self.onBondStateChanged(intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR),
                            intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR));
                }
            }
        };
        this.pairingReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                BluetoothDevice receivedDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (receivedDevice != null && receivedDevice.getAddress().equalsIgnoreCase(self.device.getAddress())) {
                    Timber.d("pairing request received for '%s', variant %d", self.getName(),
                            intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, BluetoothDevice.ERROR));
                }
            }
        };
    }

    public String getName() {
        String name = null;
        try {
            name = this.device.getName();
        } catch (SecurityException e) {
            Timber.e("no permission to read the name of %s", this.device.getAddress());
        }
        return name != null ? name : "";
    }

    public String getAddress() {
        return this.device.getAddress();
    }

    /** The peripheral type as blessed's PeripheralType ordinal + 1: 1 unknown (not cached), 2 classic, 3 LE, 4 dual. */
    public int getType() {
        return this.device.getType() + 1;
    }

    public BondState getBondState() {
        return BondState.fromValue(this.device.getBondState());
    }

    public boolean isConnected() {
        return this.gatt != null && this.state == BluetoothProfile.STATE_CONNECTED;
    }

    public boolean isDisconnected() {
        return !isConnected();
    }

    public int getCurrentMtu() {
        return this.currentMtu;
    }

    public BluetoothGattCharacteristic getCharacteristic(UUID serviceUuid, UUID characteristicUuid) {
        BluetoothGatt bluetoothGatt = this.gatt;
        if (bluetoothGatt == null) {
            return null;
        }
        BluetoothGattService service = bluetoothGatt.getService(serviceUuid);
        return service != null ? service.getCharacteristic(characteristicUuid) : null;
    }

    // ---- connecting and disconnecting

    /** Connects now (the central has checked the peripheral is not connected yet). */
    public void connect() {
        if (this.state == BluetoothProfile.STATE_DISCONNECTED) {
            this.autoConnect = false;
            this.handler.postDelayed(new ConnectRunnable(this, 5), DIRECT_CONNECTION_DELAY);
        } else {
            Timber.e("peripheral '%s' not yet disconnected, will not connect", getName());
        }
    }

    /** Connects whenever the peripheral comes in range; no timeout. */
    public void autoConnect() {
        if (this.state == BluetoothProfile.STATE_DISCONNECTED) {
            this.autoConnect = true;
            this.handler.post(new ConnectRunnable(this, 4));
        } else {
            Timber.e("peripheral '%s' not yet disconnected, will not connect", getName());
        }
    }

    public BluetoothGatt connectGatt(BluetoothDevice bluetoothDevice, BluetoothGattCallback callback) {
        this.servicesDiscovered = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return bluetoothDevice.connectGatt(this.context, this.autoConnect, callback, BluetoothDevice.TRANSPORT_LE);
        }
        return bluetoothDevice.connectGatt(this.context, this.autoConnect, callback);
    }

    /** Ends the connection, or the attempt to make one. */
    public void cancelConnection() {
        this.cancelled = true;
        this.handler.post(new ConnectRunnable(this, 3));
    }

    /** Asks Android to disconnect; when nothing is connected the disconnect is reported right away. */
    public void closeGatt() {
        if (this.state == BluetoothProfile.STATE_CONNECTED || this.state == BluetoothProfile.STATE_CONNECTING) {
            this.state = BluetoothProfile.STATE_DISCONNECTING;
            this.handler.post(new ConnectRunnable(this, 2));
        } else {
            this.taskHolder.disconnected(this, ConnectResult.SUCCESS);
        }
    }

    public void cancelTimeout() {
        TaskRunnable task = this.timeoutTask;
        if (task != null) {
            this.handler.removeCallbacks(task);
            this.timeoutTask = null;
        }
    }

    /** The link is up: discover the services, unless bonding is still going on (the bond receiver does it then). */
    void onConnected() {
        this.cancelTimeout();
        BondState bondState = getBondState();
        long elapsed = SystemClock.elapsedRealtime() - this.connectStartTime;
        Timber.i("connected to '%s' (%s) in %.1fs", getName(), bondState, elapsed / 1000.0f);
        if (this.cancelled) {
            Timber.i("connection to '%s' was cancelled, disconnecting", getName());
            closeGatt();
            return;
        }
        if (bondState == BondState.BONDING) {
            Timber.i("waiting for bonding to complete");
            return;
        }
        // Android 7 and older need a moment after bonding before service discovery works
        discoverServices(bondState == BondState.BONDED && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N ? 1000L : 0L);
    }

    private void discoverServices(long delay) {
        this.handler.postDelayed(() -> {
            BluetoothGatt bluetoothGatt = this.gatt;
            if (bluetoothGatt != null && !this.servicesDiscovered) {
                Timber.d("discovering services of '%s'", getName());
                if (!bluetoothGatt.discoverServices()) {
                    Timber.e("discoverServices failed to start");
                }
            }
        }, delay);
    }

    /** Service discovery ended; true when it succeeded and the peripheral now counts as connected. */
    boolean onServicesDiscovered(BluetoothGatt bluetoothGatt, int status) {
        if (status != BluetoothGatt.GATT_SUCCESS) {
            Timber.e("service discovery failed due to internal error '%s', disconnecting", GattStatus.fromValue(status));
            closeGatt();
            return false;
        }
        this.servicesDiscovered = true;
        Timber.i("discovered %d services for '%s'", bluetoothGatt.getServices().size(), getName());
        this.taskHolder.connected(this);
        return true;
    }

    /** The link went down (status 0), or a connection attempt or the link failed. */
    void onConnectionStateChange(int status, int previousState, int newState) {
        if (newState != BluetoothProfile.STATE_CONNECTING) {
            this.cancelTimeout();
        }
        if (status == BluetoothGatt.GATT_SUCCESS) {
            switch (newState) {
                case BluetoothProfile.STATE_CONNECTED:
                    onConnected();
                    return;
                case BluetoothProfile.STATE_DISCONNECTED:
                    if (previousState == BluetoothProfile.STATE_CONNECTING) {
                        Timber.i("cancelling connect attempt");
                    } else {
                        Timber.i("disconnected '%s' on request", getName());
                    }
                    handleDisconnect(true, ConnectResult.SUCCESS);
                    return;
                case BluetoothProfile.STATE_DISCONNECTING:
                    Timber.i("peripheral '%s' is disconnecting", getName());
                    return;
                default:
                    Timber.i("peripheral '%s' is connecting", getName());
                    return;
            }
        }
        ConnectResult result = ConnectResult.fromValue(status);
        if (previousState == BluetoothProfile.STATE_CONNECTING) {
            // Android reports a plain error when the attempt ran into the stack's own timeout
            long elapsed = SystemClock.elapsedRealtime() - this.connectStartTime;
            if (result == ConnectResult.ERROR && elapsed > CONNECTION_TIMEOUT - 5000L) {
                result = ConnectResult.CONNECTION_FAILED_ESTABLISHMENT;
            }
            Timber.i("connection failed with status '%s'", result);
            handleDisconnect(false, result);
            this.taskHolder.connectFailed(this, result);
        } else if (previousState == BluetoothProfile.STATE_CONNECTED && newState == BluetoothProfile.STATE_DISCONNECTED && !this.servicesDiscovered) {
            Timber.i("peripheral '%s' disconnected with status '%s' before completing service discovery", getName(), result);
            handleDisconnect(false, result);
            this.taskHolder.connectFailed(this, result);
        } else {
            Timber.i("peripheral '%s' disconnected with status '%s' (%d)", getName(), result, status);
            handleDisconnect(true, result);
        }
    }

    /** Closes everything of this connection; notify: report the disconnect to the central. */
    public void handleDisconnect(boolean notify, ConnectResult status) {
        this.cancelTimeout();
        unregisterReceiver(this.bondReceiver);
        unregisterReceiver(this.pairingReceiver);
        this.commandQueue.clear();
        this.commandQueueBusy = false;
        this.isRetrying = false;
        this.notifyingCharacteristics.clear();
        this.currentMtu = DEFAULT_MTU;
        this.servicesDiscovered = false;
        BluetoothGatt bluetoothGatt = this.gatt;
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            this.gatt = null;
        }
        this.state = BluetoothProfile.STATE_DISCONNECTED;
        if (notify) {
            this.taskHolder.disconnected(this, status);
        }
    }

    private void unregisterReceiver(BroadcastReceiver receiver) {
        try {
            this.context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // not registered for this connection
        }
    }

    void onBondStateChanged(int bondState, int previousBondState) {
        switch (bondState) {
            case BluetoothDevice.BOND_BONDING:
                Timber.d("starting bonding with '%s' (%s)", getName(), getAddress());
                this.callbackHandler.post(() -> this.peripheralCallback.onBondingStarted());
                return;
            case BluetoothDevice.BOND_BONDED:
                Timber.d("bonded with '%s' (%s)", getName(), getAddress());
                this.callbackHandler.post(() -> this.peripheralCallback.onBondingSucceeded());
                if (this.isConnected() && !this.servicesDiscovered) {
                    discoverServices(0L);
                }
                if (this.isRetrying) {
                    // the command that was refused for want of a bond can go again
                    retryCommand();
                }
                return;
            case BluetoothDevice.BOND_NONE:
                if (previousBondState == BluetoothDevice.BOND_BONDING) {
                    Timber.e("bonding failed for '%s', disconnecting", getName());
                    closeGatt();
                } else if (previousBondState == BluetoothDevice.BOND_BONDED) {
                    Timber.e("bond lost for '%s'", getName());
                }
                return;
            default:
                return;
        }
    }

    // ---- the command queue

    private boolean enqueue(Runnable command, String what) {
        if (isDisconnected()) {
            Timber.e("peripheral not connected, cannot %s", what);
            return false;
        }
        if (!this.commandQueue.add(command)) {
            Timber.e("could not enqueue %s command", what);
            return false;
        }
        nextCommand(0);
        return true;
    }

    /** Runs the command at the head of the queue after delay ms, unless one is running. */
    public void nextCommand(int delay) {
        synchronized (this) {
            if (this.commandQueueBusy) {
                return;
            }
            Runnable command = this.commandQueue.peek();
            if (command == null) {
                Runnable task = this.pendingTask;
                if (task != null && isConnected()) {
                    this.handler.post(new ConnectRunnable(this, 1));
                }
                return;
            }
            if (this.gatt == null) {
                Timber.e("gatt is 'null' for peripheral '%s', clearing command queue", getAddress());
                this.commandQueue.clear();
                this.commandQueueBusy = false;
                return;
            }
            this.commandQueueBusy = true;
            if (!this.isRetrying) {
                this.nrTries = 0;
            }
            this.handler.postDelayed(new TaskRunnable(this, command, 3), delay);
        }
    }

    /** The running command is done: the next one may go. */
    public void completedCommand() {
        synchronized (this) {
            this.isRetrying = false;
            this.commandQueue.poll();
            this.commandQueueBusy = false;
        }
        nextCommand(0);
    }

    private void retryCommand() {
        synchronized (this) {
            this.commandQueueBusy = false;
            if (this.commandQueue.peek() != null) {
                if (this.nrTries >= MAX_TRIES) {
                    Timber.d("max number of tries reached, not retrying operation anymore");
                    this.commandQueue.poll();
                    this.isRetrying = false;
                } else {
                    this.isRetrying = true;
                }
            }
        }
        nextCommand(0);
    }

    /** A read or write came back refused for want of authentication: Android bonds, then it goes again. */
    void onOperationFailed(GattStatus status) {
        if ((status == GattStatus.INSUFFICIENT_AUTHENTICATION || status == GattStatus.INSUFFICIENT_ENCRYPTION)
                && getBondState() != BondState.BONDED) {
            Timber.i("operation needs a bond with '%s', retrying after bonding", getName());
            synchronized (this) {
                this.isRetrying = true;
            }
            return;
        }
        completedCommand();
    }

    public boolean readCharacteristic(UUID serviceUuid, UUID characteristicUuid) {
        final BluetoothGattCharacteristic characteristic = getCharacteristic(serviceUuid, characteristicUuid);
        if (characteristic == null) {
            Timber.e("characteristic %s not found", characteristicUuid);
            return false;
        }
        if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) == 0) {
            Timber.e("characteristic %s does not have read property", characteristicUuid);
            return false;
        }
        return enqueue(() -> {
            BluetoothGatt bluetoothGatt = this.gatt;
            if (isConnected() && bluetoothGatt != null) {
                if (!bluetoothGatt.readCharacteristic(characteristic)) {
                    Timber.e("readCharacteristic failed for characteristic: %s", characteristic.getUuid());
                    completedCommand();
                } else {
                    Timber.d("reading characteristic <%s>", characteristic.getUuid());
                    this.nrTries++;
                }
            } else {
                completedCommand();
            }
        }, "read");
    }

    /** Switches notifications (or indications) of the characteristic on. */
    public boolean enableNotifications(UUID serviceUuid, UUID characteristicUuid) {
        final BluetoothGattCharacteristic characteristic = getCharacteristic(serviceUuid, characteristicUuid);
        if (characteristic == null) {
            Timber.e("characteristic %s not found", characteristicUuid);
            return false;
        }
        final BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCC_DESCRIPTOR_UUID);
        if (descriptor == null) {
            Timber.e("could not get CCC descriptor for characteristic %s", characteristicUuid);
            return false;
        }
        int properties = characteristic.getProperties();
        final byte[] value;
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
            value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
        } else if ((properties & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0) {
            value = BluetoothGattDescriptor.ENABLE_INDICATION_VALUE;
        } else {
            Timber.e("characteristic %s does not have notify or indicate property", characteristicUuid);
            return false;
        }
        return enqueue(() -> {
            BluetoothGatt bluetoothGatt = this.gatt;
            if (!isConnected() || bluetoothGatt == null) {
                completedCommand();
                return;
            }
            if (!bluetoothGatt.setCharacteristicNotification(characteristic, true)) {
                Timber.e("setCharacteristicNotification failed for characteristic: %s", characteristic.getUuid());
                completedCommand();
                return;
            }
            this.currentWriteBytes = value;
            descriptor.setValue(value);
            if (!bluetoothGatt.writeDescriptor(descriptor)) {
                Timber.e("writeDescriptor failed for descriptor: %s", descriptor.getUuid());
                completedCommand();
            } else {
                this.nrTries++;
            }
        }, "set notify");
    }

    public boolean writeCharacteristic(UUID serviceUuid, UUID characteristicUuid, byte[] value, WriteType writeType) {
        if (value == null || value.length == 0) {
            Timber.e("value byte array is empty, ignoring write request");
            return false;
        }
        if (value.length > MAX_WRITE_LENGTH) {
            Timber.e("value byte array is too long (%d bytes), ignoring write request", value.length);
            return false;
        }
        final BluetoothGattCharacteristic characteristic = getCharacteristic(serviceUuid, characteristicUuid);
        if (characteristic == null) {
            Timber.e("characteristic %s not found", characteristicUuid);
            return false;
        }
        if ((characteristic.getProperties() & writeType.property) == 0) {
            Timber.e("characteristic <%s> does not support writeType '%s'", characteristicUuid, writeType);
            return false;
        }
        final byte[] bytesToWrite = Arrays.copyOf(value, value.length);
        final int type = writeType.writeType;
        return enqueue(() -> {
            BluetoothGatt bluetoothGatt = this.gatt;
            if (isConnected() && bluetoothGatt != null) {
                this.currentWriteBytes = bytesToWrite;
                characteristic.setWriteType(type);
                characteristic.setValue(bytesToWrite);
                if (!bluetoothGatt.writeCharacteristic(characteristic)) {
                    Timber.e("writeCharacteristic failed for characteristic: %s", characteristic.getUuid());
                    completedCommand();
                } else {
                    Timber.d("writing <%d bytes> to characteristic <%s>", bytesToWrite.length, characteristic.getUuid());
                    this.nrTries++;
                }
            } else {
                completedCommand();
            }
        }, "write");
    }

    public boolean requestMtu(final int mtu) {
        if (mtu < DEFAULT_MTU || mtu > 517) {
            Timber.e("mtu %d must be between 23 and 517", mtu);
            return false;
        }
        return enqueue(() -> {
            BluetoothGatt bluetoothGatt = this.gatt;
            if (isConnected() && bluetoothGatt != null) {
                if (!bluetoothGatt.requestMtu(mtu)) {
                    Timber.e("requestMtu failed");
                    completedCommand();
                }
            } else {
                completedCommand();
            }
        }, "request mtu");
    }

    // ---- GATT answers (from ConnectionEvent, on a Binder thread)

    void onCharacteristicRead(BluetoothGattCharacteristic characteristic, int status) {
        GattStatus gattStatus = GattStatus.fromValue(status);
        if (gattStatus != GattStatus.SUCCESS) {
            Timber.e("read failed for characteristic <%s>, status '%s'", characteristic.getUuid(), gattStatus);
            onOperationFailed(gattStatus);
            return;
        }
        byte[] value = copy(characteristic.getValue());
        this.callbackHandler.post(() -> this.peripheralCallback.onCharacteristicUpdate(this, value, characteristic, gattStatus));
        completedCommand();
    }

    void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
        byte[] value = copy(characteristic.getValue());
        this.callbackHandler.post(() -> this.peripheralCallback.onCharacteristicUpdate(this, value, characteristic, GattStatus.SUCCESS));
    }

    void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status) {
        GattStatus gattStatus = GattStatus.fromValue(status);
        if (gattStatus != GattStatus.SUCCESS) {
            Timber.e("write failed for characteristic <%s>, status '%s'", characteristic.getUuid(), gattStatus);
            if (gattStatus == GattStatus.INSUFFICIENT_AUTHENTICATION || gattStatus == GattStatus.INSUFFICIENT_ENCRYPTION) {
                onOperationFailed(gattStatus);
                return;
            }
        }
        byte[] value = this.currentWriteBytes;
        this.currentWriteBytes = new byte[0];
        this.callbackHandler.post(() -> this.peripheralCallback.onCharacteristicWrite(this, value, characteristic, gattStatus));
        completedCommand();
    }

    void onDescriptorWrite(BluetoothGattDescriptor descriptor, int status) {
        GattStatus gattStatus = GattStatus.fromValue(status);
        BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
        if (descriptor.getUuid().equals(CCC_DESCRIPTOR_UUID)) {
            if (gattStatus == GattStatus.SUCCESS) {
                if (Arrays.equals(this.currentWriteBytes, BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)) {
                    this.notifyingCharacteristics.remove(characteristic);
                } else {
                    this.notifyingCharacteristics.add(characteristic);
                }
            } else {
                Timber.e("failed to write CCC descriptor of <%s>, status '%s'", characteristic.getUuid(), gattStatus);
            }
            this.callbackHandler.post(() -> this.peripheralCallback.onNotificationStateUpdate(this, characteristic, gattStatus));
        }
        this.currentWriteBytes = new byte[0];
        completedCommand();
    }

    void onMtuChanged(int mtu, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            this.currentMtu = mtu;
        } else {
            Timber.e("change MTU failed, status '%s'", GattStatus.fromValue(status));
        }
        final int agreed = this.currentMtu;
        this.callbackHandler.post(() -> this.peripheralCallback.onMtuChanged(agreed));
        completedCommand();
    }

    private static byte[] copy(byte[] value) {
        return value != null ? Arrays.copyOf(value, value.length) : new byte[0];
    }
}
