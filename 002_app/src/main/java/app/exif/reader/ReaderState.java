package app.exif.reader;

import java.util.HashSet;

/**
 * What an {@link ImageReader} has read of its source: the bytes of the TIFF structure so far
 * (from the TIFF header on), the byte order, the directories already walked and where the
 * embedded JPEG thumbnail lies.
 */
public final class ReaderState {

    // Largest TIFF prefix kept in memory; RAW files put their IFDs and previews well before this.
    public static final int MAX_BUFFER = 32 * 1024 * 1024;

    public byte[] data = new byte[8192];
    public int length;
    public boolean ended;
    public boolean littleEndian;
    public boolean isJpeg;
    public int thumbnailOffset = -1;
    public int thumbnailLength;
    public final HashSet<Integer> visited = new HashSet<>();

    public void append(byte[] bytes, int from, int count) {
        if (length + count > data.length) {
            int size = data.length;
            while (size < length + count) {
                size *= 2;
            }
            byte[] grown = new byte[size];
            System.arraycopy(data, 0, grown, 0, length);
            data = grown;
        }
        System.arraycopy(bytes, from, data, length, count);
        length += count;
    }

    public int u8(int offset) {
        return data[offset] & 0xFF;
    }

    public int u16(int offset) {
        if (littleEndian) {
            return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8;
        }
        return (data[offset] & 0xFF) << 8 | (data[offset + 1] & 0xFF);
    }

    public long u32(int offset) {
        long b0 = data[offset] & 0xFF;
        long b1 = data[offset + 1] & 0xFF;
        long b2 = data[offset + 2] & 0xFF;
        long b3 = data[offset + 3] & 0xFF;
        if (littleEndian) {
            return b0 | b1 << 8 | b2 << 16 | b3 << 24;
        }
        return b0 << 24 | b1 << 16 | b2 << 8 | b3;
    }

    public long u64(int offset) {
        long high = littleEndian ? u32(offset + 4) : u32(offset);
        long low = littleEndian ? u32(offset) : u32(offset + 4);
        return high << 32 | low;
    }
}
