package packet;

import java.nio.charset.StandardCharsets;

/**
 * A PTP data buffer: the bytes of a packet, a dataset or an event, read and written at absolute
 * offsets in little-endian order (PTP, PTP/IP).
 * The get* and read* accessors are the same reads under the names the callers use.
 */
public class ByteReader {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public byte[] data;

    public ByteReader(int size) {
        this.data = new byte[size];
    }

    public ByteReader(byte[] data) {
        this.data = data;
    }

    // A copy of length bytes of source starting at offset (one event of an event list, say).
    public ByteReader(byte[] source, int offset, int length) {
        this.data = new byte[length];
        System.arraycopy(source, offset, this.data, 0, length);
    }

    public int length() {
        return this.data == null ? 0 : this.data.length;
    }

    private int at(int offset) {
        return this.data[offset] & 0xFF;
    }

    // Unsigned byte.
    public int readByte(int offset) {
        return at(offset);
    }

    public int getByte(int offset) {
        return at(offset);
    }

    public short readShort(int offset) {
        return (short) (at(offset) | at(offset + 1) << 8);
    }

    public short getShort(int offset) {
        return readShort(offset);
    }

    public int readInt(int offset) {
        return at(offset) | at(offset + 1) << 8 | at(offset + 2) << 16 | at(offset + 3) << 24;
    }

    public int getInt(int offset) {
        return readInt(offset);
    }

    // UINT32 read as a non-negative long.
    public long readUnsignedInt(int offset) {
        return readInt(offset) & 0xFFFFFFFFL;
    }

    // UINT64 / INT64.
    public long readLong(int offset) {
        return readUnsignedInt(offset) | (long) readInt(offset + 4) << 32;
    }

    public long getLong(int offset) {
        return readLong(offset);
    }

    // An unsigned little-endian value of count bytes (1 to 4).
    public int getValue(int offset, int count) {
        int value = 0;
        for (int i = Math.min(count, 4) - 1; i >= 0; i--) {
            value = value << 8 | at(offset + i);
        }
        return value;
    }

    /**
     * The characters of a PTP string (UCS-2 little-endian) from offset up to the 0x0000 terminator
     * or the end of the data. offset is where the characters begin: the caller has read the count
     * byte before them.
     */
    public String readString(int offset) {
        StringBuilder text = new StringBuilder();
        for (int p = offset; p + 1 < length(); p += 2) {
            char c = (char) (at(p) | at(p + 1) << 8);
            if (c == 0) {
                break;
            }
            text.append(c);
        }
        return text.toString();
    }

    public String getString(int offset) {
        return readString(offset);
    }

    // An 8-bit string (Canon event and object-info file names) up to its 0 byte.
    public String readAscii(int offset) {
        int end = terminatorOf(offset);
        return new String(this.data, offset, end - offset, StandardCharsets.ISO_8859_1);
    }

    /**
     * A 0-terminated name in either encoding the cameras use: UTF-16LE when its first character
     * has a 0 high byte (so the second byte is 0 while the third is not), otherwise UTF-8.
     */
    public String readText(int offset) {
        if (at(offset) != 0 && offset + 2 < length() && at(offset + 1) == 0 && at(offset + 2) != 0) {
            return readString(offset);
        }
        int end = terminatorOf(offset);
        return new String(this.data, offset, end - offset, StandardCharsets.UTF_8);
    }

    private int terminatorOf(int offset) {
        int end = offset;
        while (end < length() && this.data[end] != 0) {
            end++;
        }
        return end;
    }

    // Where pattern next occurs at or after offset; -1 when it does not.
    public int findTerminator(int offset, byte[] pattern) {
        int last = length() - pattern.length;
        for (int p = Math.max(0, offset); p <= last; p++) {
            int i = 0;
            while (i < pattern.length && this.data[p + i] == pattern[i]) {
                i++;
            }
            if (i == pattern.length) {
                return p;
            }
        }
        return -1;
    }

    public void putShort(int offset, short value) {
        this.data[offset] = (byte) value;
        this.data[offset + 1] = (byte) (value >> 8);
    }

    public void putInt(int offset, int value) {
        this.data[offset] = (byte) value;
        this.data[offset + 1] = (byte) (value >> 8);
        this.data[offset + 2] = (byte) (value >> 16);
        this.data[offset + 3] = (byte) (value >> 24);
    }

    public void putBytes(int offset, byte[] bytes) {
        System.arraycopy(bytes, 0, this.data, offset, Math.min(bytes.length, length() - offset));
    }

    // The characters as UCS-2 little-endian, then a 0x0000 terminator where it still fits.
    public void putString(int offset, String text) {
        int p = offset;
        for (int i = 0; i < text.length() && p + 1 < length(); i++, p += 2) {
            putShort(p, (short) text.charAt(i));
        }
        if (p + 1 < length()) {
            putShort(p, (short) 0);
        }
    }

    @Override
    public String toString() {
        return dump(this.data);
    }

    // The bytes as one run of hex digits, "2019" for {0x20, 0x19}.
    public static String dump(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] text = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            text[i * 2] = HEX[(bytes[i] >> 4) & 0xF];
            text[i * 2 + 1] = HEX[bytes[i] & 0xF];
        }
        return new String(text);
    }

    // Eight hex digits, "0000D101"; used for log text and for cache file names of object handles.
    public static String toHex(int value) {
        char[] text = new char[8];
        for (int i = 7; i >= 0; i--) {
            text[i] = HEX[value & 0xF];
            value >>>= 4;
        }
        return new String(text);
    }

    public static String toHex(long value) {
        return toHex((int) (value >>> 32)) + toHex((int) value);
    }

    // Whether code is a device property code: standard 0x5000-0x5FFF or vendor 0xD000-0xDFFF.
    public static boolean validateCode(short code) {
        int c = code & 0xF000;
        return c == 0x5000 || c == 0xD000;
    }

    // The name of a PTP response code (PTP 1.1, ISO 15740 table of response codes).
    public static String describe(short code) {
        switch (code & 0xFFFF) {
            case 0x2000: return "Undefined";
            case 0x2001: return "OK";
            case 0x2002: return "General_Error";
            case 0x2003: return "Session_Not_Open";
            case 0x2004: return "Invalid_TransactionID";
            case 0x2005: return "Operation_Not_Supported";
            case 0x2006: return "Parameter_Not_Supported";
            case 0x2007: return "Incomplete_Transfer";
            case 0x2008: return "Invalid_StorageID";
            case 0x2009: return "Invalid_ObjectHandle";
            case 0x200A: return "DeviceProp_Not_Supported";
            case 0x200B: return "Invalid_ObjectFormatCode";
            case 0x200C: return "Store_Full";
            case 0x200D: return "Object_WriteProtected";
            case 0x200E: return "Store_Read-Only";
            case 0x200F: return "Access_Denied";
            case 0x2010: return "No_Thumbnail_Present";
            case 0x2011: return "SelfTest_Failed";
            case 0x2012: return "Partial_Deletion";
            case 0x2013: return "Store_Not_Available";
            case 0x2014: return "Specification_By_Format_Unsupported";
            case 0x2015: return "No_Valid_ObjectInfo";
            case 0x2016: return "Invalid_Code_Format";
            case 0x2017: return "Unknown_Vendor_Code";
            case 0x2018: return "Capture_Already_Terminated";
            case 0x2019: return "Device_Busy";
            case 0x201A: return "Invalid_ParentObject";
            case 0x201B: return "Invalid_DeviceProp_Format";
            case 0x201C: return "Invalid_DeviceProp_Value";
            case 0x201D: return "Invalid_Parameter";
            case 0x201E: return "Session_Already_Open";
            case 0x201F: return "Transaction_Cancelled";
            case 0x2020: return "Specification_of_Destination_Unsupported";
            default:
                if ((code & 0xF000) == 0xA000) {
                    return "Vendor_Response_" + toHex(code & 0xFFFF).substring(4);
                }
                return "Unknown_Response_" + toHex(code & 0xFFFF).substring(4);
        }
    }
}
