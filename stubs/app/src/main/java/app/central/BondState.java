package app.central;

import android.bluetooth.BluetoothDevice;

/**
 * A peripheral's bond state (stands in for blessed-android's BondState; blessed is not served by the registry
 * here). Values are BluetoothDevice.BOND_*.
 */
public enum BondState {
    NONE(BluetoothDevice.BOND_NONE),
    BONDING(BluetoothDevice.BOND_BONDING),
    BONDED(BluetoothDevice.BOND_BONDED);

    public final int value;

    BondState(int value) {
        this.value = value;
    }

    public static BondState fromValue(int value) {
        for (BondState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return NONE;
    }
}
