package app.central;

/**
 * Why a connection ended or failed: the Bluetooth HCI status that Android passes to
 * BluetoothGattCallback.onConnectionStateChange (stands in for blessed-android's HciStatus; blessed is not
 * served by the registry here).
 */
public enum ConnectResult {
    SUCCESS(0x00),
    COMMAND_DISALLOWED(0x0C),
    CONNECTION_TIMEOUT(0x08),
    REMOTE_USER_TERMINATED_CONNECTION(0x13),
    LOCAL_HOST_TERMINATED_CONNECTION(0x16),
    LMP_RESPONSE_TIMEOUT(0x22),
    CONNECTION_FAILED_ESTABLISHMENT(0x3E),
    ERROR(0x85),
    UNKNOWN_STATUS_CODE(0xFFFF);

    public final int value;

    ConnectResult(int value) {
        this.value = value;
    }

    public static ConnectResult fromValue(int value) {
        for (ConnectResult result : values()) {
            if (result.value == value) {
                return result;
            }
        }
        return UNKNOWN_STATUS_CODE;
    }
}
