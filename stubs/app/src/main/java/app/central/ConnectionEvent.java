package app.central;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import app.camera2.DispatchTask;

/**
 * The GATT callback of one {@link BleConnection} (stands in for the BluetoothGattCallback inside
 * blessed-android's BluetoothPeripheral; blessed is not served by the registry here). Android calls it on a
 * Binder thread; it hands each event to the connection. Once the services are known, DispatchTask 9 tells the
 * app's PeripheralCallback on the central's handler.
 */
public final class ConnectionEvent extends BluetoothGattCallback {
    public final BleConnection connection;

    public ConnectionEvent(BleConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        BleConnection conn = this.connection;
        int previousState = conn.state;
        conn.state = newState;
        conn.onConnectionStateChange(status, previousState, newState);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (this.connection.onServicesDiscovered(gatt, status)) {
            this.connection.callbackHandler.post(new DispatchTask(9, this));
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        this.connection.onCharacteristicRead(characteristic, status);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        this.connection.onCharacteristicChanged(characteristic);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        this.connection.onCharacteristicWrite(characteristic, status);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        this.connection.onDescriptorWrite(descriptor, status);
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        this.connection.onMtuChanged(mtu, status);
    }
}
