/*
 * Reads image facts from fixed byte offsets in an ExifInfo record, with an optional second
 * ByteReader that can supply the data length. The file name and capture date are cached in fields
 * of the ExifInfo, so all wrappers of one record share them. Variable-length fields are found by
 * chaining one-byte lengths, starting with the one at 0x34.
 */
package app.camera2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import packet.ByteReader;
import buffers.ExifInfo;

/**
 * Information on an image, read from its info buffers
 *
 */

public final class ExifImageInfo implements ImageInfo {
    public final ExifInfo info;
    public final ByteReader buffer;

    public ExifImageInfo(final ExifInfo info, final ByteReader buffer) {
        this.info = info;
        this.buffer = buffer;
    }

    @Override
    public final boolean isValid() {
        final ExifInfo exifInfo = info;
        return exifInfo != null && exifInfo.length() > 0x37;
    }

    @Override
    public final short getStatus() {
        return info.readShort(4);
    }

    @Override
    public final int getSize() {
        return info.readInt(0);
    }

    @Override
    public final long getDataLength() {
        // A long read at offset 28 ends at byte 35, inside any buffer longer than 0x24 bytes;
        // otherwise the unsigned int at offset 8 of info is used.
        if (buffer != null && buffer.length() > 0x24) {
            return buffer.readLong(28);
        }
        return info.readUnsignedInt(8);
    }

    @Override
    public final String getFileName() {
        final ExifInfo exifInfo = info;
        final String fileName = exifInfo.fileName;
        if (fileName != null) {
            return fileName;
        }
        // The assignment caches the string, so later calls skip the read.
        return exifInfo.fileName = exifInfo.readString(0x35);
    }

    @Override
    public final Date getDateTime() {
        final ExifInfo exifInfo = info;
        final Date capturedAt = exifInfo.capturedAt;
        if (capturedAt != null) {
            return capturedAt;
        }
        // The date text and the parsed date are cached on first use
        if (exifInfo.dateText == null && (exifInfo.dateText = exifInfo.readString(exifInfo.readByte(0x34) * 2 + 0x36)).indexOf('.') < 0) {
            exifInfo.dateText = com.google.android.gms.internal.wearable.k0_2.s(new StringBuilder(), exifInfo.dateText, ".0");
        }
        try {
            // If parsing fails, the current time is cached, so later calls return that same moment
            // instead of parsing again.
            return exifInfo.capturedAt = new SimpleDateFormat("yyyyMMdd'T'HHmmss.S", Locale.getDefault()).parse(exifInfo.dateText);
        }
        catch (ParseException | NumberFormatException e) {
            return exifInfo.capturedAt = new Date();
        }
    }

    @Override
    public final int getOrientation() {
        final ByteReader reader = this.info;
        final int nameLength = reader.readByte(0x34);
        final int dateLength = reader.readByte(nameLength * 2 + 0x35);
        // With a name length of 3 and a date length of 10, the date length byte sits at 0x3b and
        // this text at 0x38 + 20 + 6 = 0x52.
        final String text = reader.readString(dateLength * 2 + 0x38 + nameLength * 2);
        if (text.startsWith("Orientation:")) {
            try {
                // The prefix is 12 characters long; a missing or non-numeric remainder goes to the
                // catch and yields 1.
                return Integer.valueOf(text.substring(12));
            }
            catch (final Exception e) {
                return 0x1;
            }
        }
        return 0x1;
    }

    @Override
    public final int getWidth() {
        return this.info.readInt(0x1a);
    }

    @Override
    public final int getHeight() {
        return this.info.readInt(0x1e);
    }

    @Override
    public final boolean isLocked() {
        // Any nonzero short at offset 6 counts as locked.
        return this.info.readShort(0x6) != 0;
    }

    @Override
    public final String toString() {
        return ByteReader.dump(this.info.data);
    }
}
