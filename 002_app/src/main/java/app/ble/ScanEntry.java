/*
 * Pairs a scanned BleConnection with its ScanResult for the picker list; entries are equal when
 * their devices share an address.
 */
package app.ble;

import android.bluetooth.le.ScanResult;

import app.central.BleConnection;

public final class ScanEntry {
    public BleConnection peripheral;
    public ScanResult scanResult;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && ScanEntry.class == obj.getClass()) {
            return this.peripheral.device.getAddress().equals(((ScanEntry) obj).peripheral.device.getAddress());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.peripheral.hashCode();
    }

    @Override
    public final String toString() {
        // Shows the device name, which may be null for an unnamed device.
        return this.peripheral.device.getName();
    }
}
