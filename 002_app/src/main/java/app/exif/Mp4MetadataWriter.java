package app.exif;

import buffer.SegmentBuffer;

import com.google.android.gms.internal.wearable.k0_2;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Streaming stage that takes an MP4 in chunks. It buffers the moov box, the box after it (parsed
 * for Exif), the XMP box and a sample-table box. It fills metadata from them and then copies the
 * first sample's bytes, found through the co64 box, to output.
 */
public final class Mp4MetadataWriter implements OutputStage {

    public MetadataListener listener;
    public OutputStream output;
    public PhotoMetadata metadata;
    public boolean done;
    /**
     * Bytes consumed by earlier calls. It is advanced only at the end of each call, so during a
     * call it is the stream position of featureBuffer[position].
     */
    public int offset;

    // For scratch reading
    public byte[] scratchBytes;
    public ByteBuffer scratchBuffer;
    public byte[] shortBytes;
    public ByteBuffer shortBuffer;

    // Scratch buffers
    public SegmentBuffer moovBox;
    public SegmentBuffer sampleTableBox;
    public SegmentBuffer exifBox;
    public SegmentBuffer xmpBox;
    // Scratch variables
    public boolean udtaFound;
    public int udtaOffset;
    public boolean xmpFound;
    public int xmpOffset;
    public boolean xmpRatingParsed;
    public boolean exifParsed;
    public boolean thumbnailFound;
    public boolean thumbnailLengthKnown;
    public int thumbnailOffset;
    public int thumbnailLength;
    public boolean chunkOffsetFound;
    public int chunkOffset;
    public int sampleSize;
    public int firstSampleSize;

    @Override
    public void onDataReceived(int id, long sampleTimeUs, long writeTimeUs, byte[] featureBuffer, int position, int bufferSize) {
        if (!done) {
            int limit = position + bufferSize;
            // Every box buffer is fed each chunk. On the call where a box is first allocated, its
            // bytes enter through the explicit append right after allocate, which starts at the
            // box's own header.
            moovBox.append(featureBuffer, position, limit);
            exifBox.append(featureBuffer, position, limit);
            sampleTableBox.append(featureBuffer, position, limit);
            xmpBox.append(featureBuffer, position, limit);

            // The first chunk must begin with the moov header and hold at least moovSize + 4
            // bytes, or the read of the next box's size throws. Example: moovSize 32 and next box
            // size 1000 give udtaOffset 40 and xmpOffset 1032.
            if (!moovBox.complete && !moovBox.allocated) {
                int moovSize = readBigEndianInt(position, featureBuffer);
                moovBox.allocate(moovSize);
                moovBox.append(featureBuffer, position, limit);

                // The 8 skips the size and type header of the box that directly follows moov.
                udtaOffset = moovSize + 8;
                udtaFound = true;

                int size = readBigEndianInt(position + moovSize, featureBuffer);
                xmpOffset = moovSize + size;
                xmpFound = true;
            }

            if (xmpFound) {
                if (!xmpBox.complete && !xmpBox.allocated) {
                    // The box is located only on the call whose chunk contains its start.
                    if (xmpOffset < bufferSize) {
                        int size = readBigEndianInt(position + xmpOffset, featureBuffer);
                        xmpBox.allocate(size);
                        xmpBox.append(featureBuffer, position +
                                xmpOffset, limit);
                    } else {
                        xmpOffset -= bufferSize;
                    }
                }

                // Only the single character after the tag is read. "<xmp:Rating>" is 12 characters
                // long, so index + 12 is the first value character, and '4' - '0' gives 4. A match
                // at index 0 counts as absent.
                if (xmpBox.complete && !xmpRatingParsed) {
                    byte[] xmp = (byte[]) xmpBox.data;
                    String xmpData = new String(xmp);
                    int index = xmpData.indexOf("<xmp:Rating>");
                    if (index > 0) {
                        char ratingChar = xmpData.charAt(index + 12);
                        metadata.rating = ratingChar - '0';
                    } else {
                        index = xmpData.indexOf("xmp:Rating=");
                        if (index > 0) {
                            // Skip the opening quote of the attribute value
                            char ratingChar = xmpData.charAt(index + 12);
                            metadata.rating = ratingChar - '0';
                        }
                    }
                    // Set even when neither form is found, so the rating keeps its default and the
                    // XMP box is not searched again.
                    xmpRatingParsed = true;
                }
            }

            if (udtaFound) {
                if (!exifBox.complete && !exifBox.allocated) {
                    if (udtaOffset < bufferSize) {
                        int size = readBigEndianInt(position + udtaOffset, featureBuffer);
                        // The box after the Exif box starts right where the Exif box ends, at
                        // udtaOffset + size within this chunk.
                        thumbnailOffset = udtaOffset + size;
                        thumbnailFound = true;
                        exifBox.allocate(size);
                        exifBox.append(featureBuffer, position +
                                udtaOffset, limit);
                    } else {
                        udtaOffset -= bufferSize;
                    }
                }

                if (exifBox.complete && !exifParsed) {
                    byte[] buffer = (byte[]) exifBox.data;
                    // Child boxes are scanned from 24 bytes in. Each child is a big-endian 4-byte
                    // length followed by a 4-character type.
                    int offset = 24;

                    while (offset < buffer.length) {
                        int length = readBigEndianInt(offset, buffer);
                        // A zero or negative length would never advance offset, so the scan stops
                        // there.
                        if (length <= 0) {
                            break;
                        }
                        String tag = new String(new byte[]{
                                buffer[offset + 4],
                                buffer[offset + 5],
                                buffer[offset + 6],
                                buffer[offset + 7]});
                        // A CMT box holds a little-endian IFD. The entry count sits 16 bytes in,
                        // followed by 12-byte entries. Value offsets inside entries are relative
                        // to offset + 8, the first byte after the box header.
                        if (tag.startsWith("CMT")) {
                            int startOffset = offset + length;
                            int n = offset + 16;
                            System.arraycopy(buffer, n, shortBytes, 0, 2);
                            ((Buffer) shortBuffer).rewind();
                            short entries =
                                    shortBuffer.order(ByteOrder.LITTLE_ENDIAN ).getShort();

                            // Reset for each CMT box, so a ref only applies to coordinates in the
                            // same IFD.
                            boolean latRef = false;
                            boolean lonRef = false;
                            int ifdPtr = n + 2;
                            int entryIndex = 0;
                            // Bounded by both the entry count and the end of the box, so a large
                            // count cannot carry the walk into the next box.
                            while (entryIndex < entries && ifdPtr < startOffset) {
                                System.arraycopy(buffer, ifdPtr, shortBytes, 0, 2);
                                ((Buffer) shortBuffer).rewind();
                                short tagNum = shortBuffer.order(ByteOrder.LITTLE_ENDIAN ).getShort();
                                // For SHORT, LONG or one-character ASCII values the value sits in
                                // the first bytes and the rest is zero. Reading 4 bytes
                                // little-endian therefore yields the value itself, e.g. 'S' for a
                                // ref entry. For rationals it is an offset.
                                int entryOffset = readLittleEndianInt(ifdPtr + 8, buffer);

                                switch (tagNum) {
                                    // The Exif sub-IFD pointer is not followed; only entries
                                    // stored directly in this IFD are read.
                                    case (short) 0x8769:
                                        // TAG_EXIF_IFD
                                        break;
                                    case 0x0112:
                                        // TAG_ORIENTATION
                                        metadata.orientation = entryOffset;
                                        break;
                                    case 0x0100:
                                        // TAG_IMAGE_WIDTH
                                        metadata.imageWidth = entryOffset;
                                        break;
                                    case 0x0101:
                                        // TAG_IMAGE_HEIGHT
                                        metadata.imageHeight = entryOffset;
                                        break;
                                    case (short) 0x8827:
                                        // TAG_ISO
                                        metadata.iso = entryOffset;
                                        break;
                                    case (short) 0x8832:
                                        // TAG_RECOMMENDED_EXPOSURE_INDEX
                                        if (metadata.iso < 50) {
                                            // Replaces an ISO value that is too small
                                            metadata.iso = entryOffset;
                                        }
                                        break;
                                    case (short) 0x9204:
                                        // TAG_EXPOSURE_BIAS_VALUE
                                        metadata.exposureBias = readLittleEndianInt(
                                                offset + entryOffset + 8, buffer)
                                                / (double) readLittleEndianInt(
                                                offset + entryOffset + 12, buffer);
                                        break;
                                    case (short) 0x920a:
                                        // TAG_FOCAL_LENGTH
                                        metadata.focalLength = readLittleEndianInt(
                                                offset + entryOffset + 8, buffer)
                                                / (double) readLittleEndianInt(
                                                offset + entryOffset + 12, buffer);
                                        break;
                                    case (short) 0x829a:
                                        // TAG_EXPOSURE_TIME
                                        metadata.exposureTime = readLittleEndianInt(
                                                offset + entryOffset + 8, buffer)
                                                / (double) readLittleEndianInt(
                                                offset + entryOffset + 12, buffer);
                                        break;
                                    case (short) 0x829d:
                                        // TAG_FNUMBER
                                        metadata.fNumber = readLittleEndianInt(
                                                offset + entryOffset + 8, buffer)
                                                / (double) readLittleEndianInt(
                                                offset + entryOffset + 12, buffer);
                                        break;
                                    case 0x0002: {
                                        // GPS_LATITUDE
                                        int degrees = readLittleEndianInt(
                                                offset + entryOffset + 8, buffer);
                                        int degreesDivisor = readLittleEndianInt(
                                                offset + entryOffset + 12, buffer);
                                        int minutes = readLittleEndianInt(
                                                offset + entryOffset + 16, buffer);
                                        int minutesDivisor = readLittleEndianInt(
                                                offset + entryOffset + 20, buffer);
                                        int seconds = readLittleEndianInt(
                                                offset + entryOffset + 24, buffer);
                                        int secondsDivisor = readLittleEndianInt(
                                                offset + entryOffset + 28, buffer);
                                        metadata.gpsLatitude = k0_2.j(secondsDivisor, 3600.0, seconds,
                                                k0_2.j(minutesDivisor, 60.0, minutes,
                                                        degrees / (double) degreesDivisor));
                                        // A zero divisor makes the result non-finite; that case is
                                        // stored as 0 instead.
                                        if (Double.isNaN(metadata.gpsLatitude) || Double.isInfinite(metadata.gpsLatitude)) {
                                            metadata.gpsLatitude = 0;
                                        } else if (latRef) {
                                            metadata.gpsLatitude = -metadata.gpsLatitude;
                                        }
                                        break;
                                    }
                                    case 0x0004: {
                                        // GPS_LONGITUDE
                                        int degrees = readLittleEndianInt(
                                                offset + entryOffset + 8, buffer);
                                        int degreesDivisor = readLittleEndianInt(
                                                offset + entryOffset + 12, buffer);
                                        int minutes = readLittleEndianInt(
                                                offset + entryOffset + 16, buffer);
                                        int minutesDivisor = readLittleEndianInt(
                                                offset + entryOffset + 20, buffer);
                                        int seconds = readLittleEndianInt(
                                                offset + entryOffset + 24, buffer);
                                        int secondsDivisor = readLittleEndianInt(
                                                offset + entryOffset + 28, buffer);
                                        metadata.gpsLongitude = k0_2.j(secondsDivisor, 3600.0, seconds,
                                                k0_2.j(minutesDivisor, 60.0, minutes,
                                                        degrees / (double) degreesDivisor));
                                        if (Double.isNaN(metadata.gpsLongitude) || Double.isInfinite(metadata.gpsLongitude)) {
                                            metadata.gpsLongitude = 0;
                                        } else if (lonRef) {
                                            metadata.gpsLongitude = -metadata.gpsLongitude;
                                        }
                                        break;
                                    }
                                    case 0x0001:
                                        // GPS_LATITUDE_REF
                                        if (entryOffset == 'S') {
                                            latRef = true;
                                        }
                                        break;
                                    case 0x0003:
                                        // GPS_LONGITUDE_REF
                                        if (entryOffset == 'W') {
                                            lonRef = true;
                                        }
                                        break;
                                    case 0x0005:
                                        // GPS_ALTITUDE_REF
                                        System.out.println(entryOffset);
                                        break;
                                    case 0x0006:
                                        // GPS_ALTITUDE
                                        long altitude = readLittleEndianInt(
                                                offset + entryOffset + 8, buffer);
                                        long altitudeDivisor = readLittleEndianInt(
                                                offset + entryOffset + 12, buffer);
                                        System.out.println(altitude / (double) altitudeDivisor);
                                        break;
                                }
                                ifdPtr += 12; // size of an IFD entry
                                entryIndex++;
                            }
                        }
                        offset += length;
                    }
                    // Set after one pass so the Exif box is parsed once.
                    exifParsed = true;
                }
            }

            if (thumbnailFound) {
                if (!thumbnailLengthKnown) {
                    if (thumbnailOffset < bufferSize) {

                        int size = readBigEndianInt(position + thumbnailOffset, featureBuffer);
                        // Despite the name, this is the chunk-relative start of the box after the
                        // one at thumbnailOffset. The sample-table box is read there.
                        thumbnailLength = thumbnailOffset + size;
                        thumbnailLengthKnown = true;
                    } else {
                        thumbnailOffset -= bufferSize;
                    }
                }

                if (thumbnailLengthKnown) {
                    if (!sampleTableBox.allocated && !sampleTableBox.complete) {
                        if (thumbnailLength < bufferSize) {
                            int sampleTableBoxLength = readBigEndianInt(position + thumbnailLength,
                                    featureBuffer);
                            sampleTableBox.allocate(sampleTableBoxLength);
                            sampleTableBox.append(featureBuffer, position +
                                    thumbnailLength, limit);
                        } else {
                            thumbnailLength -= bufferSize;
                        }
                    }

                    if (sampleTableBox.complete && !chunkOffsetFound) {
                        byte[] buffer = (byte[]) sampleTableBox.data;
                        // Starts past this box's 8-byte header.
                        int offset = 8;

                        while (offset < buffer.length && !chunkOffsetFound) {
                            int length = readBigEndianInt(offset, buffer);
                            if (length <= 0) {
                                break;
                            }
                            String tag = new String(new byte[]{
                                    buffer[offset + 4],
                                    buffer[offset + 5],
                                    buffer[offset + 6],
                                    buffer[offset + 7]});

                            if (tag.equals("tkhd") || tag.equals("hdlr") ||
                                    tag.equals("dinf")) {
                                offset += 8;
                            } else if (tag.equals("stsz")) {
                                // The fixed sample size sits 12 bytes in, after the header and
                                // version/flags. A value under 10000 is replaced by the first
                                // size-table entry at +20, after the sample count at +16. This
                                // includes 0, which means sizes are listed per sample.
                                sampleSize = readBigEndianInt(offset + 12, buffer);

                                // Fall back to the first entry of the sample size table
                                if (sampleSize < 10000) {
                                    sampleSize = readBigEndianInt(offset + 20, buffer);
                                }
                                // Keeps the full size so the later check can tell the first write
                                // from continuation chunks, where sampleSize has shrunk.
                                firstSampleSize = sampleSize;
                            } else if (tag.equals("co64")) {
                                // The entry count is at +12 and the first 64-bit chunk offset at
                                // +16, so +20 is its low 32 bits. Subtracting this.offset (the
                                // field, shadowed by the local offset) makes it relative to this
                                // chunk.
                                chunkOffset = readBigEndianInt(offset + 20, buffer) - this.offset;
                                chunkOffsetFound = true;
                            }
                            offset += length;
                        }
                    }

                    if (chunkOffsetFound) {
                        // The sample starts in a later chunk, so the offset is carried forward.
                        if (chunkOffset > bufferSize) {
                            chunkOffset -= bufferSize;
                        } else {
                            // Report the metadata once, before the first sample bytes are written
                            if (firstSampleSize == sampleSize) {
                                listener.onMetadataParsed(metadata);
                            }
                            // The rest of the sample fits in this chunk, so the copy finishes here
                            // and the stage ends. done is set even when the write throws, and in
                            // that case onOutputComplete is skipped.
                            if (bufferSize - chunkOffset >= sampleSize) {
                                try {
                                    output.write(featureBuffer, position + chunkOffset,
                                            sampleSize);
                                    output.close();
                                    listener.onOutputComplete(metadata);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                done = true;
                            } else {
                                // Writes to the end of the chunk and carries the remainder.
                                // Example: chunkOffset 1000, bufferSize 4096 and sampleSize 10000
                                // write 3096 bytes, leaving 6904.
                                try {
                                    output.write(featureBuffer, position + chunkOffset,
                                            bufferSize - chunkOffset);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // A failed partial write ends the stage.
                                    done = true;
                                }
                                sampleSize -= (bufferSize - chunkOffset);
                            }
                            // Continuation bytes start at the beginning of each following chunk.
                            chunkOffset = 0;
                        }
                    }
                }
            }
            // Advanced after processing so the co64 conversion above excludes the current chunk.
            offset += bufferSize;
        }
    }

    /**
     * Reads 4 bytes at index and throws if fewer remain. The byte order is set on every call
     * because scratchBuffer is shared with little-endian reads, so calls must not overlap across
     * threads.
     */
    public int readBigEndianInt(int index, byte[] buffer) {
        System.arraycopy(buffer, index, scratchBytes, 0, 4);
        ((Buffer) scratchBuffer).rewind();
        return scratchBuffer.order(ByteOrder.BIG_ENDIAN ).getInt();
    }
    public int readLittleEndianInt(int index, byte[] buffer) {
        System.arraycopy(buffer, index, scratchBytes, 0, 4);
        ((Buffer) scratchBuffer).rewind();
        return scratchBuffer.order(ByteOrder.LITTLE_ENDIAN ).getInt();
    }

    @Override
    public boolean isFinished() {
        return done;
    }

    @Override
    public int getOffset() {
        return offset;
    }
}
