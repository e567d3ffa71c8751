/*
 * Receives connection events for the selected peripheral and turns them into BleManager state
 * changes and profile calls. After service discovery it reads device name, manufacturer and model
 * number; the manufacturer value selects the DeviceProfile, and each other successful read goes to
 * that profile's onRead. Bonding start and success set states 4 and 5, and write results reach the
 * profile whatever their status.
 */
package app.ble;

import android.bluetooth.BluetoothGattCharacteristic;

import androidx.appcompat.widget.r0_2;

import java.util.Objects;

import java.util.UUID;

import packet.ByteReader;

import app.central.BleConnection;
import app.central.GattStatus;
import app.central.PeripheralCallback;

import timber.log.Timber.Tree;
import timber.log.Timber;

public final class GattCallback extends PeripheralCallback {
    public final BleManager manager;

    public GattCallback(BleManager bleManager) {
        this.manager = bleManager;
    }

    @Override
    public final void onBondingStarted() {
        this.manager.setState(4);
    }

    @Override
    public final void onBondingSucceeded() {
        this.manager.setState(5);
    }

    @Override
    public final void onCharacteristicUpdate(BleConnection peripheral, byte[] value, BluetoothGattCharacteristic bluetoothGattCharacteristic, GattStatus status) {
        // Failed reads are dropped without a log.
        if (status == GattStatus.SUCCESS) {
            UUID uuid = bluetoothGattCharacteristic.getUuid();
            Tree tree = Timber.Forest;
            tree.d("update uui: %s", uuid.toString());
            r0_2 reader = new r0_2(value);
            if (uuid.equals(BleManager.deviceNameCharacteristic)) {
                tree.d("devicename: %s", reader.s());
            } else if (uuid.equals(BleManager.manufacturerCharacteristic)) {
                String str = reader.s();
                BleManager manager = this.manager;
                // The first profile whose prefix matches the manufacturer name takes over
                for (DeviceProfile profile : BleManager.profiles) {
                    if (str.startsWith(profile.getNamePrefix())) {
                        manager.profile = profile;
                        profile.manager = manager;
                        // The ScanResult saved when the user picked the device is delivered once,
                        // then cleared below.
                        profile.onScanResult(manager.scanResult);
                        manager.profile.onSelected(peripheral);
                        manager.scanResult = null;
                        break;
                    }
                }
                // Logged whether or not a profile matched; with no match the profile keeps its
                // previous value, so on a fresh manager later reads are not forwarded.
                tree.d("manufacturer: %s", str);
            } else if (uuid.equals(BleManager.modelNumberCharacteristic)) {
                Timber.Forest.d("modelnumber: %s", reader.s());
            } else {
                // Any characteristic other than the three identity ones is dumped to stdout and
                // forwarded to the selected profile, if one is set.
                System.out.println(ByteReader.dump(value));
                System.out.println("---");
                if (this.manager.profile != null) {
                    this.manager.profile.onRead(peripheral, uuid, reader);
                }
            }
        }
    }

    @Override
    public final void onCharacteristicWrite(BleConnection connection, byte[] value, BluetoothGattCharacteristic bluetoothGattCharacteristic, GattStatus status) {
        if (status == GattStatus.SUCCESS) {
            Timber.Forest.i("SUCCESS: Writing <%s> to <%s>", r0_2.o(value), bluetoothGattCharacteristic.getUuid());
        } else {
            Timber.Forest.i("ERROR: Failed writing <%s> to <%s> (%s)", r0_2.o(value), bluetoothGattCharacteristic.getUuid(), status);
        }
        // Called on failure too, so the profile sees every write completion.
        if (this.manager.profile != null) {
            this.manager.profile.onWrite(bluetoothGattCharacteristic);
        }
    }

    @Override
    public final void onMtuChanged(int mtu) {
        Timber.Forest.i("new MTU set: %d", mtu);
    }

    @Override
    public final void onNotificationStateUpdate(BleConnection connection, BluetoothGattCharacteristic characteristic, GattStatus status) {
        if (status == GattStatus.SUCCESS) {
            Objects.requireNonNull(characteristic, "no valid characteristic provided");
            // Logs whether the characteristic is now in the connection's notifying set, which
            // shows whether notify was turned on or off.
            Timber.Forest.i("SUCCESS: Notify set to '%s' for %s", connection.notifyingCharacteristics.contains(characteristic), characteristic.getUuid());
            return;
        }
        Timber.Forest.e("ERROR: Changing notification state failed for %s (%s)", characteristic.getUuid(), status);
    }

    @Override
    public final void onServicesDiscovered(BleConnection connection) {
        System.out.println("bondstate: " + connection.getBondState());
        // The manufacturer read is what triggers profile selection in onCharacteristicUpdate; the
        // name and model reads are only logged.
        connection.readCharacteristic(BleManager.genericAccessService, BleManager.deviceNameCharacteristic);
        connection.readCharacteristic(BleManager.deviceInfoService, BleManager.manufacturerCharacteristic);
        connection.readCharacteristic(BleManager.deviceInfoService, BleManager.modelNumberCharacteristic);
    }
}
