/*
 * Handles classic Bluetooth discovery and pairing-request broadcasts on behalf of BleManager. A
 * discovered device whose name equals deviceName gets a SocketRunnable (type 3) posted on the
 * manager's handler. A pairing request stores a PIN, moves the manager to state 5 and schedules
 * ReceiverRunnable type 0, which later closes the socket, unregisters this receiver and
 * reconnects.
 */
package app.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.google.android.gms.internal.wearable.k0_2;

import java.util.UUID;

import app.listeners.SocketRunnable;

public final class BluetoothReceiver extends BroadcastReceiver {
    public final BluetoothAdapter adapter;
    public final BleManager manager;
    public final String deviceName;
    /**
     * Optional; ReceiverRunnable posts the socket close here only when it is non-null.
     */
    public Handler handler;
    public HandlerThread handlerThread;
    public final UUID uuid;
    public BluetoothSocket socket;

    public BluetoothReceiver(BleManager bleManager, String deviceName, BluetoothAdapter bluetoothAdapter, UUID uuid) {
        this.manager = bleManager;
        this.deviceName = deviceName;
        this.adapter = bluetoothAdapter;
        this.uuid = uuid;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("android.bluetooth.device.action.FOUND".equals(action)) {
            BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            // Devices without a name are skipped, and the name must match exactly, case included.
            if (bluetoothDevice != null && bluetoothDevice.getName() != null && bluetoothDevice.getName().equals(this.deviceName)) {
                this.manager.handler.post(new SocketRunnable(this, adapter, bluetoothDevice, uuid, 3));
            }
        } else if ("android.bluetooth.device.action.PAIRING_REQUEST".equals(action) && this.manager.state != 5) {
            System.out.println("pairing finished");
            BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            // The PAIRING_KEY extra defaults to 0 when absent.
            this.manager.pin = k0_2.m(intent.getIntExtra("android.bluetooth.device.extra.PAIRING_KEY", 0), "");
            Log.d("AG", "Start Auto Pairing.");
            this.manager.setState(5);
            this.manager.handler.postDelayed(new ReceiverRunnable(this, 0), 2500L);
        }
    }
}
