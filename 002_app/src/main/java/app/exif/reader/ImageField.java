package app.exif.reader;

import java.nio.charset.StandardCharsets;

/**
 * One entry of a TIFF image file directory (IFD): its tag, field type, value count and values.
 * Integer types hold their values as {@code long[]}, rational and floating types as
 * {@code double[]}, ASCII as a {@code String} and the other types as {@code byte[]}. A value
 * that was too large to read is {@code null}.
 */
public class ImageField {

    // TIFF 6.0 field types (13 = IFD, TIFF technical note 1)
    public static final int BYTE = 1;
    public static final int ASCII = 2;
    public static final int SHORT = 3;
    public static final int LONG = 4;
    public static final int RATIONAL = 5;
    public static final int SBYTE = 6;
    public static final int UNDEFINED = 7;
    public static final int SSHORT = 8;
    public static final int SLONG = 9;
    public static final int SRATIONAL = 10;
    public static final int FLOAT = 11;
    public static final int DOUBLE = 12;
    public static final int IFD = 13;

    public final int tag;
    public final int type;
    public final int count;
    public Object value;

    public ImageField(int tag, int type, int count, Object value) {
        this.tag = tag;
        this.type = type;
        this.count = count;
        this.value = value;
    }

    /** Bytes per value of a field type; 0 for an unknown type. */
    public static int typeSize(int type) {
        switch (type) {
            case BYTE:
            case ASCII:
            case SBYTE:
            case UNDEFINED:
                return 1;
            case SHORT:
            case SSHORT:
                return 2;
            case LONG:
            case SLONG:
            case FLOAT:
            case IFD:
                return 4;
            case RATIONAL:
            case SRATIONAL:
            case DOUBLE:
                return 8;
            default:
                return 0;
        }
    }

    /** The first value as an int (a rational is truncated); 0 if there is none. */
    public int intValue() {
        Object v = value;
        if (v instanceof long[]) {
            long[] values = (long[]) v;
            return values.length > 0 ? (int) values[0] : 0;
        }
        if (v instanceof double[]) {
            double[] values = (double[]) v;
            return values.length > 0 ? (int) values[0] : 0;
        }
        if (v instanceof byte[]) {
            byte[] values = (byte[]) v;
            return values.length > 0 ? values[0] & 0xFF : 0;
        }
        if (v instanceof String) {
            try {
                return Integer.parseInt(((String) v).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /** The value at index as a double (a rational is numerator / denominator); 0 if absent. */
    public double doubleValue(int index) {
        Object v = value;
        if (v instanceof double[]) {
            double[] values = (double[]) v;
            return index >= 0 && index < values.length ? values[index] : 0d;
        }
        if (v instanceof long[]) {
            long[] values = (long[]) v;
            return index >= 0 && index < values.length ? values[index] : 0d;
        }
        if (v instanceof byte[]) {
            byte[] values = (byte[]) v;
            return index >= 0 && index < values.length ? values[index] & 0xFF : 0d;
        }
        return 0d;
    }

    /** The value as text: ASCII up to its terminator, numbers separated by spaces. */
    public String stringValue() {
        Object v = value;
        if (v instanceof String) {
            return (String) v;
        }
        if (v instanceof byte[]) {
            byte[] bytes = (byte[]) v;
            int end = 0;
            while (end < bytes.length && bytes[end] != 0) {
                end++;
            }
            return new String(bytes, 0, end, StandardCharsets.ISO_8859_1);
        }
        StringBuilder text = new StringBuilder();
        if (v instanceof long[]) {
            for (long n : (long[]) v) {
                if (text.length() > 0) text.append(' ');
                text.append(n);
            }
            return text.toString();
        }
        if (v instanceof double[]) {
            for (double d : (double[]) v) {
                if (text.length() > 0) text.append(' ');
                text.append(d);
            }
            return text.toString();
        }
        return null;
    }

    @Override
    public String toString() {
        return "tag 0x" + Integer.toHexString(tag) + " type " + type + " count " + count + ": " + stringValue();
    }
}
