package protocol;

import java.util.ArrayList;

import packet.ByteReader;

/**
 * A PTP DevicePropDesc dataset (answer to GetDevicePropDesc, 0x1014), parsed: property code, data
 * type, whether the camera lets it be set, factory default and current value, and the allowed values
 * (a range or an enumeration). The session keeps one per property in its {@code deviceInfos} table;
 * {@link #getDataSize()} tells how wide a value written back must be.
 */
public final class DeviceInfo {
    /** PTP data type codes. */
    public static final int TYPE_INT8 = 1, TYPE_UINT8 = 2, TYPE_INT16 = 3, TYPE_UINT16 = 4, TYPE_INT32 = 5,
            TYPE_UINT32 = 6, TYPE_INT64 = 7, TYPE_UINT64 = 8, TYPE_INT128 = 9, TYPE_UINT128 = 10, TYPE_STRING = 0xFFFF;
    /** Form flags. */
    public static final int FORM_NONE = 0, FORM_RANGE = 1, FORM_ENUM = 2;

    public final short code;
    public final int dataType;
    public final boolean settable;
    /** Current and factory values of a numeric property (0 for strings and arrays). */
    public final long value;
    public final long defaultValue;
    /** Current and factory values of a string property (null for numeric ones). */
    public final String text;
    public final String defaultText;
    public final int formFlag;
    public final long minimum;
    public final long maximum;
    public final long step;
    /** The allowed values: the enumeration, or every step of a range of at most 1024 values. */
    public final ArrayList<Integer> values = new ArrayList<>();
    /** The allowed strings of an enumerated string property. */
    public final ArrayList<String> texts = new ArrayList<>();

    private int cursor;

    public DeviceInfo(byte[] data) {
        this(new ByteReader(data));
    }

    public DeviceInfo(ByteReader reader) {
        this.code = reader.readShort(0);
        this.dataType = reader.readShort(2) & 0xFFFF;
        this.settable = reader.readByte(4) != 0;
        this.cursor = 5;
        long factory = 0;
        long current = 0;
        String factoryText = null;
        String currentText = null;
        if (this.dataType == TYPE_STRING) {
            factoryText = readText(reader);
            currentText = readText(reader);
        } else if (getDataSize() > 0) {
            factory = readValue(reader);
            current = readValue(reader);
        } else {
            skipArray(reader);
            skipArray(reader);
        }
        this.defaultValue = factory;
        this.value = current;
        this.defaultText = factoryText;
        this.text = currentText;
        int form = this.cursor < reader.length() ? reader.readByte(this.cursor) : FORM_NONE;
        this.cursor++;
        long min = 0;
        long max = 0;
        long inc = 0;
        if (form == FORM_RANGE && getDataSize() > 0) {
            min = readValue(reader);
            max = readValue(reader);
            inc = readValue(reader);
            if (inc > 0 && max >= min && (max - min) / inc < 1024) {
                for (long v = min; v <= max; v += inc) {
                    this.values.add((int) v);
                }
            }
        } else if (form == FORM_ENUM && this.cursor + 2 <= reader.length()) {
            int count = reader.readShort(this.cursor) & 0xFFFF;
            this.cursor += 2;
            for (int i = 0; i < count && this.cursor < reader.length(); i++) {
                if (this.dataType == TYPE_STRING) {
                    this.texts.add(readText(reader));
                } else if (getDataSize() > 0) {
                    this.values.add((int) readValue(reader));
                } else {
                    break;
                }
            }
        }
        this.formFlag = form;
        this.minimum = min;
        this.maximum = max;
        this.step = inc;
    }

    /** Bytes of one value of this property's type: 1, 2, 4, 8 or 16; 0 for strings and arrays. */
    public int getDataSize() {
        switch (this.dataType) {
            case TYPE_INT8:
            case TYPE_UINT8:
                return 1;
            case TYPE_INT16:
            case TYPE_UINT16:
                return 2;
            case TYPE_INT32:
            case TYPE_UINT32:
                return 4;
            case TYPE_INT64:
            case TYPE_UINT64:
                return 8;
            case TYPE_INT128:
            case TYPE_UINT128:
                return 16;
            default:
                return 0;
        }
    }

    public boolean isSettable() {
        return this.settable;
    }

    public boolean isString() {
        return this.dataType == TYPE_STRING;
    }

    public short getCode() {
        return this.code;
    }

    /** The current value as the session stores it: an int, sign-extended for the signed types. */
    public int getValue() {
        return (int) this.value;
    }

    private long readValue(ByteReader reader) {
        int size = getDataSize();
        long v;
        if (this.cursor + Math.min(size, 8) > reader.length()) {
            this.cursor += size;
            return 0;
        }
        switch (this.dataType) {
            case TYPE_INT8:
                v = (byte) reader.readByte(this.cursor);
                break;
            case TYPE_UINT8:
                v = reader.readByte(this.cursor) & 0xFF;
                break;
            case TYPE_INT16:
                v = reader.readShort(this.cursor);
                break;
            case TYPE_UINT16:
                v = reader.readShort(this.cursor) & 0xFFFF;
                break;
            case TYPE_INT32:
                v = reader.readInt(this.cursor);
                break;
            case TYPE_UINT32:
                v = reader.readInt(this.cursor) & 0xFFFFFFFFL;
                break;
            default:
                // 64- and 128-bit values: the low 64 bits
                v = reader.readLong(this.cursor);
                break;
        }
        this.cursor += size;
        return v;
    }

    // PTP string: a count of UCS-2 characters (terminator included), then the characters
    private String readText(ByteReader reader) {
        if (this.cursor >= reader.length()) {
            return "";
        }
        int chars = reader.readByte(this.cursor) & 0xFF;
        String s = chars == 0 ? "" : reader.readString(this.cursor + 1);
        this.cursor += 1 + chars * 2;
        return s;
    }

    // PTP array (data types 0x4001...): a 32-bit element count, then the elements
    private void skipArray(ByteReader reader) {
        if (this.cursor + 4 > reader.length()) {
            this.cursor = reader.length();
            return;
        }
        int count = reader.readInt(this.cursor);
        int element;
        switch (this.dataType & 0xFF) {
            case TYPE_INT8:
            case TYPE_UINT8:
                element = 1;
                break;
            case TYPE_INT16:
            case TYPE_UINT16:
                element = 2;
                break;
            case TYPE_INT32:
            case TYPE_UINT32:
                element = 4;
                break;
            case TYPE_INT64:
            case TYPE_UINT64:
                element = 8;
                break;
            default:
                element = 16;
                break;
        }
        this.cursor += 4 + Math.max(0, count) * element;
    }
}
