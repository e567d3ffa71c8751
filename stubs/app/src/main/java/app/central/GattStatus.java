package app.central;

/**
 * The status a GATT operation reports (stands in for blessed-android's GattStatus; blessed is not served by
 * the registry here). Values are the android.bluetooth.BluetoothGatt status codes.
 */
public enum GattStatus {
    SUCCESS(0x00),
    INVALID_HANDLE(0x01),
    READ_NOT_PERMITTED(0x02),
    WRITE_NOT_PERMITTED(0x03),
    INVALID_PDU(0x04),
    INSUFFICIENT_AUTHENTICATION(0x05),
    REQUEST_NOT_SUPPORTED(0x06),
    INVALID_OFFSET(0x07),
    INSUFFICIENT_AUTHORIZATION(0x08),
    ATTRIBUTE_NOT_FOUND(0x0A),
    ATTRIBUTE_NOT_LONG(0x0B),
    INSUFFICIENT_ENCRYPTION_KEY_SIZE(0x0C),
    INVALID_ATTRIBUTE_VALUE_LENGTH(0x0D),
    INSUFFICIENT_ENCRYPTION(0x0F),
    NO_RESOURCES(0x80),
    INTERNAL_ERROR(0x81),
    WRONG_STATE(0x82),
    DB_FULL(0x83),
    BUSY(0x84),
    ERROR(0x85),
    ILLEGAL_PARAMETER(0x87),
    AUTH_FAIL(0x89),
    CONNECTION_CONGESTED(0x8F),
    FAILURE(0x101),
    UNKNOWN_STATUS_CODE(0xFFFF);

    public final int value;

    GattStatus(int value) {
        this.value = value;
    }

    public static GattStatus fromValue(int value) {
        for (GattStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return UNKNOWN_STATUS_CODE;
    }
}
