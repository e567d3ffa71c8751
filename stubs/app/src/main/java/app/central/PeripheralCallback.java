package app.central;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * What a {@link BleConnection} reports to the app, on the central's callback handler (stands in for
 * blessed-android's BluetoothPeripheralCallback; blessed is not served by the registry here). Each report does
 * nothing unless the app's callback overrides it.
 */
public abstract class PeripheralCallback {

    /** The peripheral's services are known: reads and writes may be queued now. */
    public void onServicesDiscovered(BleConnection connection) {
    }

    /** A notification was switched on or off for the characteristic. */
    public void onNotificationStateUpdate(BleConnection connection, BluetoothGattCharacteristic characteristic, GattStatus status) {
    }

    /** A characteristic was read, or the peripheral notified a new value. */
    public void onCharacteristicUpdate(BleConnection connection, byte[] value, BluetoothGattCharacteristic characteristic, GattStatus status) {
    }

    /** A characteristic write finished; value is what was written. */
    public void onCharacteristicWrite(BleConnection connection, byte[] value, BluetoothGattCharacteristic characteristic, GattStatus status) {
    }

    /** The MTU the peripheral agreed to. */
    public void onMtuChanged(int mtu) {
    }

    /** Android started bonding with the peripheral. */
    public void onBondingStarted() {
    }

    /** The peripheral is bonded. */
    public void onBondingSucceeded() {
    }
}
