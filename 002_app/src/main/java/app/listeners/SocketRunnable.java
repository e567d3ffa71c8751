package app.listeners;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.IOException;
import java.util.UUID;

import app.ble.BluetoothReceiver;
import timber.log.Timber;

/**
 * Runnables merged by R8 that work a Bluetooth Classic socket.
 * 3 (BluetoothReceiver, adapter, device, service UUID): the camera showed up in a Bluetooth Classic discovery:
 *   ends the discovery and opens an RFCOMM socket to it on the receiver's own thread. Connecting makes
 *   Android pair with the camera; the receiver catches the pairing request and closes the socket afterwards.
 */
public final class SocketRunnable implements Runnable {
    public final Object owner;
    public final BluetoothAdapter adapter;
    public final BluetoothDevice device;
    public final UUID uuid;
    public final int kind;

    public SocketRunnable(BluetoothReceiver receiver, BluetoothAdapter adapter, BluetoothDevice device, UUID uuid, int kind) {
        this.owner = receiver;
        this.adapter = adapter;
        this.device = device;
        this.uuid = uuid;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default:
                final BluetoothReceiver receiver = (BluetoothReceiver) this.owner;
                if (receiver.socket != null) {
                    // the camera was found again while its socket is already open
                    return;
                }
                try {
                    this.adapter.cancelDiscovery();
                } catch (SecurityException e) {
                    Timber.e(e, "no permission to cancel discovery");
                }
                if (receiver.handlerThread == null) {
                    HandlerThread thread = new HandlerThread("BluetoothSocket");
                    thread.start();
                    receiver.handlerThread = thread;
                    receiver.handler = new Handler(thread.getLooper());
                }
                final BluetoothDevice camera = this.device;
                final UUID service = this.uuid;
                try {
                    receiver.socket = camera.createRfcommSocketToServiceRecord(service);
                } catch (IOException | SecurityException e) {
                    Timber.e(e, "could not create a socket to %s", camera.getAddress());
                    return;
                }
                final BluetoothSocket socket = receiver.socket;
                receiver.handler.post(() -> {
                    try {
                        socket.connect();
                        Timber.i("socket to %s connected", camera.getAddress());
                    } catch (IOException | SecurityException e) {
                        Timber.i("socket to %s: %s", camera.getAddress(), e.getMessage());
                    }
                });
                return;
        }
    }
}
