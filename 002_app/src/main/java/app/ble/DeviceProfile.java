/*
 * Abstract base for a device protocol: GattCallback picks one by manufacturer prefix, sets its
 * manager back-reference, then routes the scan result, selection, reads and writes to it.
 */
package app.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.le.ScanResult;
import android.os.Handler;

import androidx.appcompat.widget.r0_2;

import java.util.UUID;

import app.listeners.WifiConnectParams;

import app.central.BleConnection;

public abstract class DeviceProfile {
    public final Handler handler = new Handler();
    public BleManager manager;
    public boolean ready;
    public boolean enabled;

    /**
     * Two hex digits make one byte, high nibble first; the length must be even or charAt(i + 1)
     * throws. For "1f": high = 1 << 4 = 16, low = 15, byte 31.
     */
    public static byte[] hexToBytes(String str) {
        int length = str.length();
        byte[] bytes = new byte[length / 2];
        for (int i = 0; i < length; i += 2) {
            int high = Character.digit(str.charAt(i), 16) << 4;
            bytes[i / 2] = (byte) (Character.digit(str.charAt(i + 1), 16) + high);
        }
        return bytes;
    }

    public abstract String getNamePrefix();

    public abstract boolean isSupported();

    public abstract UUID getServiceUuid();

    public abstract void onCommand(BleConnection peripheral, WifiConnectParams params);

    public abstract void onOrientation(BleConnection peripheral, float azimuth, float pitch, float roll);

    /**
     * Default no-op; a subclass overrides it only if it needs the event.
     */
    public void onPeripheralReady(BleConnection peripheral) {
    }

    public abstract void onRead(BleConnection peripheral, UUID uuid, r0_2 byteReader);

    public abstract void onSelected(BleConnection peripheral);

    public abstract void onWrite(BluetoothGattCharacteristic characteristic);

    /**
     * Default no-op; GattCallback calls it once with the saved ScanResult when this profile is
     * selected.
     */
    public void onScanResult(ScanResult scanResult) {
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
