package app.central;

import android.bluetooth.BluetoothProfile;

/**
 * Runnables merged by R8 over a {@link BleConnection} (stands in for a lambda of blessed-android's
 * BluetoothPeripheral; blessed is not served by the registry here).
 * 0: a connection attempt was cancelled; Android reports no state change for that, so the connection's GATT
 *    callback is told the peripheral is disconnected (status 0).
 */
public final class DisconnectTask implements Runnable {
    public final BleConnection connection;
    public final int kind;

    public DisconnectTask(BleConnection connection, int kind) {
        this.connection = connection;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default:
                BleConnection connection = this.connection;
                connection.gattCallback.onConnectionStateChange(connection.gatt, 0, BluetoothProfile.STATE_DISCONNECTED);
                return;
        }
    }
}
