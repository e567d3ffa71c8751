package session;

import packet.ByteReader;

/**
 * The data phase of Canon EOS SetDevicePropValueEx (0x9110) for a property whose value is a list of 32-bit
 * values: the dataset size, the property code, then the values.
 */
public final class OperationRequest extends ByteReader {
    public OperationRequest(int size, short property, int[] values) {
        super(size);
        putInt(0, size);
        putInt(4, property & 0xFFFF);
        for (int i = 0; i < values.length && 8 + i * 4 + 4 <= size; i++) {
            putInt(8 + i * 4, values[i]);
        }
    }
}
