/*
 * Timed steps after an automatic pairing request, chosen by type. Type 0, posted 2.5 s after the
 * request, queues type 1 to close the receiver's socket, unregisters the receiver and schedules
 * type 2 1.5 s later, so the reconnect runs about 4 s after the request. Type 2 reconnects the
 * manager's peripheral through ConnectionHandler and quits the receiver's HandlerThread.
 */
package app.ble;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.IOException;

import app.central.BleConnection;
import app.central.ConnectionHandler;

public final class ReceiverRunnable implements Runnable {
    public final BluetoothReceiver owner;
    public final int type;

    public ReceiverRunnable(BluetoothReceiver receiver, int type) {
        this.type = type;
        this.owner = receiver;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                BluetoothReceiver receiver = this.owner;
                BleManager manager = receiver.manager;
                Handler handler = receiver.handler;
                if (handler != null) {
                    handler.post(new ReceiverRunnable(receiver, 1));
                }
                ConnectionHandler connectionHandler = manager.central;
                if (connectionHandler != null) {
                    // Skipped after disconnect, since central is then null.
                    connectionHandler.context.unregisterReceiver(receiver);
                }
                manager.handler.postDelayed(new ReceiverRunnable(receiver, 2), 1500L);
                return;
            case 1:
                BluetoothReceiver receiver2 = this.owner;
                receiver2.getClass();
                try {
                    receiver2.socket.close();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            default:
                BluetoothReceiver receiver3 = this.owner;
                BleManager manager2 = receiver3.manager;
                ConnectionHandler connectionHandler2 = manager2.central;
                if (connectionHandler2 != null) {
                    // A connection object is looked up by the current peripheral's address and
                    // given the same BluetoothDevice before connecting with the shared
                    // GattCallback.
                    BluetoothDevice device = manager2.peripheral.device;
                    GattCallback gattCallback = manager2.gattCallback;
                    BleConnection connection = connectionHandler2.getPeripheral(device.getAddress());
                    connection.device = device;
                    connectionHandler2.connect(connection, gattCallback);
                }
                // The thread is quit even when no reconnect happened.
                HandlerThread handlerThread = receiver3.handlerThread;
                if (handlerThread != null) {
                    handlerThread.quit();
                    return;
                }
                return;
        }
    }
}
