package app.exif.reader;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the TIFF directories of a picture stream: a JPEG (the TIFF structure in its APP1 "Exif"
 * segment) or a TIFF-based RAW file (CR2, NEF, ARW, DNG: the TIFF header at the start). The
 * stream is read forward only, and only as far as the directories, their values and the
 * embedded thumbnail need. {@code rootField} is IFD0 with its Exif, GPS, Interoperability and
 * SubIFD directories and IFD1 as its {@code next}.
 */
public final class ImageReader {

    // Largest value read into a field; larger ones (maker notes, strips) keep a null value.
    private static final int MAX_VALUE_BYTES = 65536;
    private static final int MAX_DEPTH = 4;

    public InputStream source;
    public ReaderState state;
    public byte[] scratch;
    public int lastOffset;
    public ImageField rootField;

    public ImageReader() {
    }

    /** Reads the directories of a picture file; the thumbnail's bytes are kept for readThumbnail. */
    public ImageReader(File file) throws IOException {
        lastOffset = -1;
        state = new ReaderState();
        scratch = new byte[2];
        source = new FileInputStream(file);
        try {
            walkIfds();
        } catch (IOException e) {
            // no TIFF structure, or cut short: rootField stays as far as it was read
        }
        // keep the thumbnail too, so that it can be read after close()
        if (state.thumbnailOffset > 0 && state.thumbnailLength > 0) {
            available(state.thumbnailOffset + state.thumbnailLength);
        }
    }

    /** Reads IFD0, the directories it points at and the IFD chain into rootField. */
    public void walkIfds() throws IOException {
        if (state == null) {
            state = new ReaderState();
        }
        if (scratch == null || scratch.length < 2) {
            scratch = new byte[2];
        }
        readFully(scratch, 2);
        int first = scratch[0] & 0xFF;
        int second = scratch[1] & 0xFF;
        if (first == 0xFF && second == 0xD8) {
            state.isJpeg = true;
            if (!findExifSegment()) {
                return;
            }
        } else if ((first == 'I' && second == 'I') || (first == 'M' && second == 'M')) {
            state.append(scratch, 0, 2);
        } else {
            throw new IOException("neither JPEG nor TIFF data");
        }
        ensure(8);
        ReaderState s = state;
        s.littleEndian = s.u8(0) == 'I';
        int magic = s.u16(2);
        if (magic != 42 && magic != 0x4F52 && magic != 0x5352 && magic != 0x55) {
            // 42 is TIFF; ORF and RW2 use other magic numbers with the same layout
            throw new IOException("bad TIFF magic " + magic);
        }
        int offset = (int) s.u32(4);
        ExifDirectory root = readDirectory(0, offset, 0);
        rootField = root;
        lastOffset = offset;
        // the IFD chain: IFD1 (thumbnail) and, in RAW files, further image directories
        ExifDirectory current = root;
        while (current != null && current.next == null) {
            int nextOffset = nextIfdOffset(current.getOffset());
            if (nextOffset <= 0 || nextOffset <= lastOffset || s.visited.contains(nextOffset)) {
                break;
            }
            ExifDirectory next = readDirectory(0, nextOffset, 0);
            if (next == null) {
                break;
            }
            current.next = next;
            lastOffset = nextOffset;
            current = next;
        }
        findThumbnail(root);
    }

    /**
     * The embedded JPEG thumbnail (JPEGInterchangeFormat and its length, in IFD1, a SubIFD or
     * IFD0), or null. Afterwards the source is read to its end, so that a writer feeding it
     * through a pipe completes.
     */
    public byte[] readThumbnail() throws IOException {
        byte[] thumbnail = null;
        try {
            ReaderState s = state;
            if (s != null && s.thumbnailOffset > 0 && s.thumbnailLength > 0
                    && (long) s.thumbnailOffset + s.thumbnailLength <= ReaderState.MAX_BUFFER) {
                int end = s.thumbnailOffset + s.thumbnailLength;
                if (available(end)) {
                    thumbnail = new byte[s.thumbnailLength];
                    System.arraycopy(s.data, s.thumbnailOffset, thumbnail, 0, s.thumbnailLength);
                    if ((thumbnail[0] & 0xFF) != 0xFF || (thumbnail[1] & 0xFF) != 0xD8) {
                        thumbnail = null;
                    }
                }
            }
        } finally {
            drain();
        }
        return thumbnail;
    }

    public void close() throws IOException {
        InputStream in = source;
        if (in != null) {
            in.close();
        }
    }

    // ---------------------------------------------------------------------------------------
    // JPEG

    /** Skips JPEG segments up to APP1 "Exif" and keeps its TIFF structure; false if none. */
    private boolean findExifSegment() throws IOException {
        byte[] header = new byte[6];
        while (true) {
            readFully(scratch, 2);
            while ((scratch[0] & 0xFF) != 0xFF || (scratch[1] & 0xFF) == 0xFF) {
                // fill bytes before a marker
                scratch[0] = scratch[1];
                int b = source.read();
                if (b < 0) {
                    return false;
                }
                scratch[1] = (byte) b;
            }
            int marker = scratch[1] & 0xFF;
            if (marker == 0xD9 || marker == 0xDA) {
                // end of image, or start of scan: no EXIF before the picture data
                return false;
            }
            if (marker == 0x01 || (marker >= 0xD0 && marker <= 0xD7)) {
                continue;
            }
            readFully(scratch, 2);
            int segmentLength = ((scratch[0] & 0xFF) << 8 | (scratch[1] & 0xFF)) - 2;
            if (segmentLength < 0) {
                return false;
            }
            if (marker == 0xE1 && segmentLength > header.length) {
                readFully(header, header.length);
                if (header[0] == 'E' && header[1] == 'x' && header[2] == 'i' && header[3] == 'f'
                        && header[4] == 0 && header[5] == 0) {
                    byte[] tiff = new byte[segmentLength - header.length];
                    readFully(tiff, tiff.length);
                    state.append(tiff, 0, tiff.length);
                    // the segment holds the whole TIFF structure, thumbnail included
                    state.ended = true;
                    return true;
                }
                skip(segmentLength - header.length);
            } else {
                skip(segmentLength);
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // TIFF

    private ExifDirectory readDirectory(int tag, int offset, int depth) throws IOException {
        ReaderState s = state;
        if (offset < 8 || depth > MAX_DEPTH || s.visited.contains(offset) || !available(offset + 2)) {
            return null;
        }
        s.visited.add(offset);
        int count = s.u16(offset);
        int entries = offset + 2;
        if (count == 0 || !available(entries + count * 12)) {
            return null;
        }
        ExifDirectory directory = new ExifDirectory(tag, offset);
        for (int i = 0; i < count; i++) {
            int entry = entries + i * 12;
            int entryTag = s.u16(entry);
            int type = s.u16(entry + 2);
            long valueCount = s.u32(entry + 4);
            int size = ImageField.typeSize(type);
            if (size == 0 || valueCount < 0) {
                continue;
            }
            long total = size * valueCount;
            int valueAt = total <= 4 ? entry + 8 : (int) s.u32(entry + 8);
            if (isPointer(entryTag) && (type == ImageField.LONG || type == ImageField.IFD)) {
                int pointers = (int) Math.min(valueCount, 8);
                ExifDirectory sub = null;
                for (int p = 0; p < pointers; p++) {
                    int at = valueCount == 1 ? entry + 8 : valueAt + p * 4;
                    if (!available(at + 4)) {
                        break;
                    }
                    ExifDirectory read = readDirectory(entryTag, (int) s.u32(at), depth + 1);
                    if (read == null) {
                        continue;
                    }
                    if (sub == null) {
                        sub = read;
                    } else {
                        // further SubIFDs hang off the first one's chain
                        ExifDirectory last = sub;
                        while (last.next != null) {
                            last = last.next;
                        }
                        last.next = read;
                    }
                }
                if (sub != null) {
                    directory.put(sub);
                    continue;
                }
            }
            Object value = null;
            if (total <= MAX_VALUE_BYTES && valueAt >= 0 && available(valueAt + (int) total)) {
                value = readValue(type, (int) valueCount, valueAt);
            }
            directory.put(new ImageField(entryTag, type, (int) valueCount, value));
        }
        return directory;
    }

    private static boolean isPointer(int tag) {
        return tag == 0x8769 || tag == 0x8825 || tag == 0xA005 || tag == 0x014A;
    }

    private int nextIfdOffset(int offset) throws IOException {
        ReaderState s = state;
        if (!available(offset + 2)) {
            return 0;
        }
        int link = offset + 2 + s.u16(offset) * 12;
        return available(link + 4) ? (int) s.u32(link) : 0;
    }

    private Object readValue(int type, int count, int at) {
        ReaderState s = state;
        switch (type) {
            case ImageField.ASCII: {
                int end = at;
                while (end < at + count && s.data[end] != 0) {
                    end++;
                }
                return new String(s.data, at, end - at, java.nio.charset.StandardCharsets.ISO_8859_1);
            }
            case ImageField.BYTE:
            case ImageField.UNDEFINED: {
                byte[] bytes = new byte[count];
                System.arraycopy(s.data, at, bytes, 0, count);
                return bytes;
            }
            case ImageField.SBYTE: {
                long[] values = new long[count];
                for (int i = 0; i < count; i++) values[i] = s.data[at + i];
                return values;
            }
            case ImageField.SHORT: {
                long[] values = new long[count];
                for (int i = 0; i < count; i++) values[i] = s.u16(at + i * 2);
                return values;
            }
            case ImageField.SSHORT: {
                long[] values = new long[count];
                for (int i = 0; i < count; i++) values[i] = (short) s.u16(at + i * 2);
                return values;
            }
            case ImageField.LONG:
            case ImageField.IFD: {
                long[] values = new long[count];
                for (int i = 0; i < count; i++) values[i] = s.u32(at + i * 4);
                return values;
            }
            case ImageField.SLONG: {
                long[] values = new long[count];
                for (int i = 0; i < count; i++) values[i] = (int) s.u32(at + i * 4);
                return values;
            }
            case ImageField.RATIONAL: {
                double[] values = new double[count];
                for (int i = 0; i < count; i++) {
                    long denominator = s.u32(at + i * 8 + 4);
                    values[i] = denominator == 0 ? 0d : (double) s.u32(at + i * 8) / denominator;
                }
                return values;
            }
            case ImageField.SRATIONAL: {
                double[] values = new double[count];
                for (int i = 0; i < count; i++) {
                    int denominator = (int) s.u32(at + i * 8 + 4);
                    values[i] = denominator == 0 ? 0d : (double) (int) s.u32(at + i * 8) / denominator;
                }
                return values;
            }
            case ImageField.FLOAT: {
                double[] values = new double[count];
                for (int i = 0; i < count; i++) values[i] = Float.intBitsToFloat((int) s.u32(at + i * 4));
                return values;
            }
            case ImageField.DOUBLE: {
                double[] values = new double[count];
                for (int i = 0; i < count; i++) values[i] = Double.longBitsToDouble(s.u64(at + i * 8));
                return values;
            }
            default:
                return null;
        }
    }

    /** Where the JPEG thumbnail lies: IFD1 first, then the SubIFDs, then IFD0. */
    private void findThumbnail(ExifDirectory root) {
        if (root == null) {
            return;
        }
        if (takeThumbnail(root.next)) {
            return;
        }
        ImageField sub = root.get(0x014A);
        for (ExifDirectory d = sub instanceof ExifDirectory ? (ExifDirectory) sub : null; d != null; d = d.next) {
            if (takeThumbnail(d)) {
                return;
            }
        }
        takeThumbnail(root);
    }

    private boolean takeThumbnail(ExifDirectory directory) {
        if (directory == null) {
            return false;
        }
        ImageField offset = directory.get(0x0201);
        ImageField length = directory.get(0x0202);
        if (offset == null || length == null || offset.intValue() <= 0 || length.intValue() <= 0) {
            return false;
        }
        state.thumbnailOffset = offset.intValue();
        state.thumbnailLength = length.intValue();
        return true;
    }

    // ---------------------------------------------------------------------------------------
    // Source

    /** Whether the TIFF structure reaches end, reading more of the source if needed. */
    private boolean available(int end) throws IOException {
        if (end < 0 || end > ReaderState.MAX_BUFFER) {
            return false;
        }
        ensure(end);
        return state.length >= end;
    }

    private void ensure(int end) throws IOException {
        ReaderState s = state;
        if (s.length >= end || s.ended || source == null) {
            return;
        }
        byte[] chunk = new byte[8192];
        while (s.length < end) {
            int n = source.read(chunk, 0, chunk.length);
            if (n < 0) {
                s.ended = true;
                return;
            }
            s.append(chunk, 0, n);
        }
    }

    private void readFully(byte[] into, int count) throws IOException {
        int done = 0;
        while (done < count) {
            int n = source.read(into, done, count - done);
            if (n < 0) {
                throw new EOFException();
            }
            done += n;
        }
    }

    private void skip(int count) throws IOException {
        byte[] chunk = new byte[Math.min(count, 8192)];
        int left = count;
        while (left > 0) {
            int n = source.read(chunk, 0, Math.min(left, chunk.length));
            if (n < 0) {
                throw new EOFException();
            }
            left -= n;
        }
    }

    private void drain() {
        InputStream in = source;
        if (in == null) {
            return;
        }
        byte[] chunk = new byte[8192];
        try {
            while (in.read(chunk) >= 0) {
                // discard
            }
        } catch (IOException e) {
            // closed: nothing left to read
        }
    }
}
