/*
 * Converts text-record entries, each made of a length byte followed by up to 255 bytes. encode
 * writes one string as such an entry, and decodeInto reads a run of entries as key=value pairs
 * into a Hashtable of byte arrays.
 */
package net.belnotor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Hashtable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class TxtRecordCodec {
    public static final Logger LOGGER = LoggerFactory.getLogger(TxtRecordCodec.class);
    public static final byte[] EMPTY = new byte[0];
    public static final byte[] ZERO = {0};
    public static final Charset UTF8 = Charset.forName("UTF-8");

    public static byte[] encode(String value) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream(256);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(100);
        buffer.write(value.getBytes(UTF8));
        byte[] bytes = buffer.toByteArray();
        // The limit counts UTF-8 bytes, not characters, because one length byte holds at most 255;
        // a longer value yields the single zero byte instead.
        if (bytes.length > 255) {
            LOGGER.warn("Cannot have individual values larger that 255 chars. Offending value: {}", value);
            return ZERO;
        }
        // Length-prefixed entry.
        output.write((byte) bytes.length);
        output.write(bytes, 0, bytes.length);
        byte[] result = output.toByteArray();
        return result.length > 0 ? result : ZERO;
    }

    public static void decodeInto(Hashtable hashtable, byte[] data) {
        byte[] value;
        int position;
        if (data != null) {
            int offset = 0;
            while (true) {
                if (offset >= data.length) {
                    break;
                }
                int start = offset + 1;
                // & 255 reads the length as 0 to 255 instead of as a negative Java byte.
                int length = data[offset] & 255;
                // A zero length byte, or an entry that runs past the end of data, ends in the
                // clear below. That clear also removes any entries the table held before this
                // call.
                if (length != 0) {
                    int end = start + length;
                    if (end <= data.length) {
                        // Key runs up to the first '=' or the end of the entry.
                        int keyLength = 0;
                        while (true) {
                            position = start + keyLength;
                            if (keyLength >= length || data[position] == 61) {
                                break;
                            }
                            keyLength++;
                        }
                        String key = new String(data, start, keyLength, UTF8);
                        // For an entry of length 3 holding a=b, keyLength is 1 and the value is 3
                        // - 2 = 1 byte. An entry with no '=' gives keyLength == length, so the
                        // whole text becomes the key and the value is empty.
                        if (keyLength == length) {
                            value = EMPTY;
                        } else {
                            byte[] copy = new byte[length - (keyLength + 1)];
                            System.arraycopy(data, position + 1, copy, 0, copy.length);
                            value = copy;
                        }
                        // A repeated key replaces the value stored earlier.
                        hashtable.put(key, value);
                        offset = end;
                        continue;
                    }
                }
                // Malformed record: discard everything parsed so far.
                hashtable.clear();
                return;
            }
        } else {
            return;
        }
    }
}
