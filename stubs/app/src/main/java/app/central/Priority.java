package app.central;

import android.bluetooth.BluetoothGatt;

/**
 * A connection priority to request (stands in for blessed-android's ConnectionPriority; blessed is not served
 * by the registry here). Values are BluetoothGatt.CONNECTION_PRIORITY_*.
 */
public enum Priority {
    BALANCED(BluetoothGatt.CONNECTION_PRIORITY_BALANCED),
    HIGH(BluetoothGatt.CONNECTION_PRIORITY_HIGH),
    LOW_POWER(BluetoothGatt.CONNECTION_PRIORITY_LOW_POWER);

    public final int value;

    Priority(int value) {
        this.value = value;
    }
}
