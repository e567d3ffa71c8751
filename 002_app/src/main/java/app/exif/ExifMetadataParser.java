/*
 * Streams a little-endian TIFF/EXIF byte stream that arrives in chunks, and pulls photo settings,
 * GPS position and an XMP rating into a PhotoMetadata object while copying the image strip bytes
 * to an OutputStream. Each call to onDataReceived offers the chunk to a set of segment buffers,
 * one per structure of interest, so that a structure split across chunks can be collected before
 * it is read. IFD0 is read first; its entries give offsets to the EXIF IFD, GPS IFD, XMP packet
 * and strip, and those IFDs in turn give offsets to the rational values. Every pending offset is
 * kept relative to the start of the next chunk and shrinks by each chunk's length until it falls
 * inside one. The listener is told when the strip is first reached and again when the strip has
 * been fully written, after which all further input is ignored.
 */
package app.exif;

import buffer.SegmentBuffer;

import com.google.android.gms.internal.wearable.k0_2;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ExifMetadataParser implements OutputStage {
    /**
     * Pending GPS IFD offset, relative to the start of the chunk being handled; it is reduced by
     * each chunk's length until the IFD begins inside a chunk.
     */
    public int gpsIfdOffset;
    public boolean hasGpsIfdOffset;
    public boolean gpsIfdParsed;
    public SegmentBuffer gpsIfdBuffer; // segment buffer for GPS IFD
    public int xmpOffset;
    public boolean hasXmpOffset;
    public boolean xmpParsed;
    public SegmentBuffer xmpBuffer; // segment buffer for XMP section
    // offsets, flags and buffers of the rational metadata values
    public int exposureTimeOffset;
    public boolean hasExposureTime;
    public boolean exposureTimeParsed;
    public SegmentBuffer exposureTimeBuffer;
    public int fNumberOffset;
    public boolean hasFNumber;
    public boolean fNumberParsed;
    public SegmentBuffer fNumberBuffer;
    public int exposureBiasOffset;
    public boolean hasExposureBias;
    public boolean exposureBiasParsed;
    public SegmentBuffer exposureBiasBuffer;
    public int focalLengthOffset;
    public boolean hasFocalLength;
    public boolean focalLengthParsed;
    public SegmentBuffer focalLengthBuffer;
    public int latitudeOffset;
    public boolean hasLatitude;
    public boolean latitudeParsed;
    public SegmentBuffer latitudeBuffer;
    public int longitudeOffset;
    public boolean hasLongitude;
    public boolean longitudeParsed;
    public SegmentBuffer longitudeBuffer;
    public boolean southLatitude; // latitude reference is 'S'
    public boolean westLongitude; // longitude reference is 'W'
    /**
     * Scratch bytes and their buffer for readInt and readShort; both pairs are reused on every
     * read.
     */
    public byte[] intBytes;
    public ByteBuffer intBuffer;
    public byte[] shortBytes;
    public ByteBuffer shortBuffer;
    public int offset; // number of bytes consumed so far
    public OutputStream outputStream;
    public MetadataListener listener;
    /**
     * Strip position relative to the current chunk; set to 0 once copying starts, so that later
     * chunks are written from their first byte.
     */
    public int stripOffset;
    public boolean finished; // writing of the last chunk of bytes finished
    /**
     * Strip bytes still to be written; equal to stripByteCount only until the first write, which
     * is how the first write is detected.
     */
    public int stripBytesRemaining;
    public int stripByteCount;
    /**
     * Result object, filled in place as fields are found and handed to the listener.
     */
    public PhotoMetadata metadata;
    public boolean hasStripOffset;
    public boolean hasStripByteCount;
    public SegmentBuffer ifd0Buffer; // segment buffer for IFD0
    public int exifIfdOffset;
    public boolean hasExifIfdOffset;
    public boolean exifIfdParsed;
    public SegmentBuffer exifIfdBuffer; // segment buffer for EXIF IFD

    @Override
    public final int getOffset() {
        return offset;
    }

    @Override
    public final boolean isFinished() {
        return finished;
    }

    /**
     * Handles one chunk of the stream; the file-position arguments are not used, since position is
     * tracked through the running offset field instead. Steps run in a fixed order within one
     * call: IFD0, then the EXIF and GPS IFDs whose offsets it supplies, then the values whose
     * offsets those supply, then XMP and the strip copy. As a result, a structure and the value it
     * points to can both be resolved in the same chunk.
     */
    @Override
    public final void onDataReceived(int segmentType, long segmentStart, long segmentEnd, byte[] bytes, int from, int length) {
        MetadataListener listener = this.listener;
        OutputStream outputStream = this.outputStream;
        SegmentBuffer xmpBuffer = this.xmpBuffer;
        SegmentBuffer focalLengthBuffer = this.focalLengthBuffer;
        SegmentBuffer exposureBiasBuffer = this.exposureBiasBuffer;
        SegmentBuffer exposureTimeBuffer = this.exposureTimeBuffer;
        SegmentBuffer fNumberBuffer = this.fNumberBuffer;
        SegmentBuffer exifIfdBuffer = this.exifIfdBuffer;
        SegmentBuffer gpsIfdBuffer = this.gpsIfdBuffer;
        SegmentBuffer ifd0Buffer = this.ifd0Buffer;
        SegmentBuffer longitudeBuffer = this.longitudeBuffer;
        SegmentBuffer latitudeBuffer = this.latitudeBuffer;
        PhotoMetadata metadata = this.metadata;
        // Once the last strip byte has been written, every later chunk is dropped without touching
        // the buffers or offset.
        if (this.finished) {
            return;
        } else {
            int to = from + length;
            // The chunk is offered to every buffer so that one started on an earlier call can keep
            // collecting bytes that spill into this chunk.
            ifd0Buffer.append(bytes, from, to);
            exifIfdBuffer.append(bytes, from, to);
            gpsIfdBuffer.append(bytes, from, to);
            latitudeBuffer.append(bytes, from, to);
            longitudeBuffer.append(bytes, from, to);
            fNumberBuffer.append(bytes, from, to);
            exposureTimeBuffer.append(bytes, from, to);
            exposureBiasBuffer.append(bytes, from, to);
            focalLengthBuffer.append(bytes, from, to);
            xmpBuffer.append(bytes, from, to);

            // parse ifd0, each entry is 12 bytes long
            if (!ifd0Buffer.complete && !ifd0Buffer.allocated) {
                // On the first call, bytes 16 and 17 of the chunk hold the IFD0 entry count; for
                // example, a count of 10 allocates 120 bytes, and the entries are taken from byte
                // 18 onward.
                ifd0Buffer.allocate(this.readShort(16 + from, bytes) * 12);
                ifd0Buffer.append(bytes, 18 + from, to);
            }

            // The scan waits until all IFD0 entries have been collected; finding a strip offset is
            // what marks it as done.
            if (ifd0Buffer.complete && !this.hasStripOffset) {
                int entry = 0;

                while (true) {

                    // Each 12-byte entry follows the standard TIFF layout of tag, type, count and
                    // value, so the tag is read at byte 0 and the value or offset at byte 8. Tags
                    // are compared as signed shorts, so tag numbers above 32767 appear as negative
                    // constants.
                    if (entry < ((byte[]) ifd0Buffer.data).length) {

                        // IFD tag short
                        short tag = this.readShort(entry, (byte[]) ifd0Buffer.data);
                        // IFD value int
                        int value = this.readInt(entry + 8, (byte[]) ifd0Buffer.data);

                        // EXIF IFD pointer
                        if (tag == -30871) {
                            // Subtracting the bytes already consumed turns the absolute offset in
                            // the file into one relative to the current chunk.
                            this.exifIfdOffset = value - this.offset;
                            this.hasExifIfdOffset = true;
                        }

                        // GPS IFD pointer
                        if (tag == -30683) {
                            this.gpsIfdOffset = value - this.offset;
                            this.hasGpsIfdOffset = true;
                        }

                        // orientation
                        if (tag == 274) {
                            metadata.orientation = value;
                        }

                        // strip offsets
                        if (tag == 273) {
                            this.stripOffset = value - this.offset;
                            this.hasStripOffset = true;
                        }

                        // strip byte counts
                        if (tag == 279) {
                            // Both counters start equal; remaining is decreased as strip bytes are
                            // written.
                            this.stripBytesRemaining = value;
                            this.stripByteCount = value;
                            this.hasStripByteCount = true;
                        }

                        // image width
                        if (tag == 256) {
                            metadata.imageWidth = value;
                        }

                        // image height
                        if (tag == 257) {
                            metadata.imageHeight = value;
                        }

                        // XMP packet
                        if (tag == 700) {
                            this.xmpOffset = value - this.offset;
                            this.hasXmpOffset = true;
                        }

                        entry += 12;
                        continue;
                    }

                    break;
                }
            }

            // parse exif
            if (this.hasExifIfdOffset && !exifIfdBuffer.complete && !exifIfdBuffer.allocated) {
                int exifIfdOffset = this.exifIfdOffset;
                // When the IFD starts in this chunk, its 2-byte entry count sets the buffer size
                // and the entries follow right after the count. Otherwise the offset is moved
                // forward by one chunk. For example, an offset of 1000 with 512-byte chunks
                // becomes 488 on the next call and is read there.
                int position = exifIfdOffset + from;

                if (position < length) {
                    exifIfdBuffer.allocate(this.readShort(position, bytes) * 12);
                    exifIfdBuffer.append(bytes, this.exifIfdOffset + 2 + from, to);
                } else {
                    this.exifIfdOffset = exifIfdOffset - length;
                }
            }

            if (exifIfdBuffer.complete && !this.exifIfdParsed) {
                int entry = 0;

                while (true) {
                    if (entry < ((byte[]) exifIfdBuffer.data).length) {
                        short tag = this.readShort(entry, (byte[]) exifIfdBuffer.data);
                        int value = this.readInt(entry + 8, (byte[]) exifIfdBuffer.data);
                        // ISO speed ratings
                        if (tag == -30681) {
                            metadata.iso = value;
                        }

                        // recommended exposure index
                        if (tag == -30670 && metadata.iso < 50) {
                            metadata.iso = value;
                        }

                        // exposure time
                        if (tag == -32102) {
                            this.hasExposureTime = true;
                            this.exposureTimeOffset = value - this.offset;
                        }

                        // f-number
                        if (tag == -32099) {
                            this.hasFNumber = true;
                            this.fNumberOffset = value - this.offset;
                        }

                        // exposure bias
                        if (tag == -28156) {
                            this.hasExposureBias = true;
                            this.exposureBiasOffset = value - this.offset;
                        }

                        // focal length
                        if (tag == -28150) {
                            this.hasFocalLength = true;
                            this.focalLengthOffset = value - this.offset;
                        }

                        entry += 12;
                        continue;
                    }

                    // Unlike IFD0, this IFD is marked parsed after a single full pass, whether or
                    // not any tag matched.
                    this.exifIfdParsed = true;
                    break;
                }
            }

            // parse GPS IFD
            if (this.hasGpsIfdOffset && !gpsIfdBuffer.complete && !gpsIfdBuffer.allocated) {
                int gpsIfdOffset = this.gpsIfdOffset;
                int position = gpsIfdOffset + from;
                // Same locate-or-defer step as the EXIF IFD: read the count and collect the
                // entries if the IFD starts here, otherwise shift the offset by this chunk's
                // length.
                if (position < length) {
                    gpsIfdBuffer.allocate(this.readShort(position, bytes) * 12);
                    gpsIfdBuffer.append(bytes, this.gpsIfdOffset + 2 + from, to);
                } else {
                    this.gpsIfdOffset = gpsIfdOffset - length;
                }
            }

            if (gpsIfdBuffer.complete && !this.gpsIfdParsed) {
                int entry = 0;

                while (true) {
                    if (entry < ((byte[]) gpsIfdBuffer.data).length) {
                        short tag = this.readShort(entry, (byte[]) gpsIfdBuffer.data);
                        int value = this.readInt(entry + 8, (byte[]) gpsIfdBuffer.data);
                        // latitude
                        if (tag == 2) {
                            this.latitudeOffset = value - this.offset;
                            this.hasLatitude = true;
                        }

                        // longitude
                        if (tag == 4) {
                            this.longitudeOffset = value - this.offset;
                            this.hasLongitude = true;
                        }

                        // latitude reference 'S'
                        if (tag == 1 && value == 83) {
                            this.southLatitude = true;
                        }

                        // longitude reference 'W'
                        if (tag == 3 && value == 87) {
                            this.westLongitude = true;
                        }

                        entry += 12;
                        continue;
                    }

                    this.gpsIfdParsed = true;
                    break;
                }
            }

            if (this.hasExposureTime && !exposureTimeBuffer.complete && !exposureTimeBuffer.allocated
                    && !this.exposureTimeParsed) {
                // A rational is two 4-byte ints, numerator then denominator. It is read straight
                // from the chunk when all 8 bytes fit, otherwise collected into an 8-byte buffer
                // across chunks, or deferred when it starts beyond this chunk.
                int position = this.exposureTimeOffset;
                if (position < length) {
                    if (position + 8 + from < length) {
                        // Numerator over denominator as a double; for example, 1 and 250 give
                        // 0.004 seconds.
                        metadata.exposureTime = (double) this.readInt(position + from, bytes) /
                                this.readInt(this.exposureTimeOffset + 4 + from, bytes);
                        this.exposureTimeParsed = true;
                    } else {
                        exposureTimeBuffer.allocate(8);
                        exposureTimeBuffer.append(bytes, this.exposureTimeOffset + from, to);
                    }
                } else {
                    // The value starts past this chunk, so its offset is moved to be relative to
                    // the next chunk.
                    this.exposureTimeOffset = position - length;
                }
            }

            // Completes a rational that was split across chunks, using bytes 0 to 3 and 4 to 7 of
            // the collected data.
            if (exposureTimeBuffer.complete && !this.exposureTimeParsed) {
                metadata.exposureTime = (double) this.readInt(0, (byte[]) exposureTimeBuffer.data) /
                        this.readInt(4, (byte[]) exposureTimeBuffer.data);
                this.exposureTimeParsed = true;
            }

            if (this.hasExposureBias && !exposureBiasBuffer.complete && !exposureBiasBuffer.allocated
                    && !this.exposureBiasParsed) {
                int position = this.exposureBiasOffset;
                if (position < length) {
                    if (position + 8 + from < length) {
                        metadata.exposureBias = (double) this.readInt(position + from, bytes) /
                                this.readInt(this.exposureBiasOffset + 4 + from, bytes);
                        this.exposureBiasParsed = true;
                    } else {
                        exposureBiasBuffer.allocate(8);
                        exposureBiasBuffer.append(bytes, this.exposureBiasOffset + from, to);
                    }
                } else {
                    this.exposureBiasOffset = position - length;
                }
            }

            if (exposureBiasBuffer.complete && !this.exposureBiasParsed) {
                metadata.exposureBias = (double) this.readInt(0, (byte[]) exposureBiasBuffer.data) /
                        this.readInt(4, (byte[]) exposureBiasBuffer.data);
                this.exposureBiasParsed = true;
            }

            // Same handling as exposure time; for example, 28 over 10 gives an f-number of 2.8.
            if (this.hasFNumber && !fNumberBuffer.complete && !fNumberBuffer.allocated && !this.fNumberParsed) {
                int position = this.fNumberOffset;
                if (position < length) {
                    if (position + 8 + from < length) {
                        metadata.fNumber = (double) this.readInt(position + from, bytes) /
                                this.readInt(this.fNumberOffset + 4 + from, bytes);
                        this.fNumberParsed = true;
                    } else {
                        fNumberBuffer.allocate(8);
                        fNumberBuffer.append(bytes, this.fNumberOffset + from, to);
                    }
                } else {
                    this.fNumberOffset = position - length;
                }
            }

            if (fNumberBuffer.complete && !this.fNumberParsed) {
                metadata.fNumber = (double) this.readInt(0, (byte[]) fNumberBuffer.data) /
                        this.readInt(4, (byte[]) fNumberBuffer.data);
                this.fNumberParsed = true;
            }

            if (this.hasFocalLength && !focalLengthBuffer.complete && !focalLengthBuffer.allocated
                    && !this.focalLengthParsed) {
                int position = this.focalLengthOffset;
                if (position < length) {
                    if (position + 8 + from < length) {
                        metadata.focalLength = (double) this.readInt(position + from, bytes) /
                                this.readInt(this.focalLengthOffset + 4 + from, bytes);
                        this.focalLengthParsed = true;
                    } else {
                        focalLengthBuffer.allocate(8);
                        focalLengthBuffer.append(bytes, this.focalLengthOffset + from, to);
                    }
                } else {
                    this.focalLengthOffset = position - length;
                }
            }

            if (focalLengthBuffer.complete && !this.focalLengthParsed) {
                metadata.focalLength = (double) this.readInt(0, (byte[]) focalLengthBuffer.data) /
                        this.readInt(4, (byte[]) focalLengthBuffer.data);
                this.focalLengthParsed = true;
            }

            // latitude is stored as three rationals: degrees, minutes, seconds
            if (this.hasLatitude && !latitudeBuffer.complete && !latitudeBuffer.allocated && !this.latitudeParsed) {
                int position = this.latitudeOffset;
                if (position < length) {
                    // Needs all 24 bytes of the three rationals inside the chunk to read them
                    // directly; otherwise they are collected into a 24-byte buffer.
                    if (position + 24 + from < length) {
                        int degreesNumerator = this.readInt(position + from, bytes);
                        int degreesDenominator = this.readInt(this.latitudeOffset + 4 + from, bytes);
                        int minutesNumerator = this.readInt(this.latitudeOffset + 8 + from, bytes);
                        int minutesDenominator = this.readInt(this.latitudeOffset + 12 + from, bytes);
                        int secondsNumerator = this.readInt(this.latitudeOffset + 16 + from, bytes);
                        // The GPS IFD is parsed earlier in the same call that first yields this
                        // offset, so the south flag is already known before the sign is applied.
                        if (!Double.isNaN(metadata.gpsLatitude = k0_2.j(this.readInt(this.latitudeOffset + 20 + from, bytes),
                                3600.0, secondsNumerator, k0_2.j(minutesDenominator, 60.0, minutesNumerator,
                                        (double) degreesNumerator / degreesDenominator)))
                                && !Double.isInfinite(metadata.gpsLatitude)) {
                            if (this.southLatitude) {
                                metadata.gpsLatitude = -metadata.gpsLatitude;
                            }
                        } else {
                            // A zero denominator can make the result NaN or infinite, for example
                            // degrees of 0 over 0; such results are stored as 0.0 instead.
                            metadata.gpsLatitude = 0.0;
                        }
                        this.latitudeParsed = true;
                    } else {
                        latitudeBuffer.allocate(24);
                        latitudeBuffer.append(bytes, this.latitudeOffset + from, to);
                    }
                } else {
                    this.latitudeOffset = position - length;
                }
            }

            // Same computation as the direct read, but over the 24 collected bytes at offsets 0 to
            // 20.
            if (latitudeBuffer.complete && !this.latitudeParsed) {
                byte[] data = (byte[]) latitudeBuffer.data;
                int degreesNumerator = this.readInt(0, data);
                int degreesDenominator = this.readInt(4, (byte[]) latitudeBuffer.data);
                int minutesNumerator = this.readInt(8, (byte[]) latitudeBuffer.data);
                int minutesDenominator = this.readInt(12, (byte[]) latitudeBuffer.data);
                int secondsNumerator = this.readInt(16, (byte[]) latitudeBuffer.data);
                if (!Double.isNaN(metadata.gpsLatitude = k0_2.j(this.readInt(20, (byte[]) latitudeBuffer.data), 3600.0,
                        secondsNumerator, k0_2.j(minutesDenominator, 60.0, minutesNumerator,
                                (double) degreesNumerator / degreesDenominator)))
                        && !Double.isInfinite(metadata.gpsLatitude)) {
                    if (this.southLatitude) {
                        metadata.gpsLatitude = -metadata.gpsLatitude;
                    }
                } else {
                    metadata.gpsLatitude = 0.0;
                }
                this.latitudeParsed = true;
            }

            // longitude is stored as three rationals: degrees, minutes, seconds
            if (this.hasLongitude && (!longitudeBuffer.complete && !longitudeBuffer.allocated && !this.longitudeParsed)) {
                int longitudeOffset = this.longitudeOffset;
                // Same three-rational handling as latitude, with the west flag negating the
                // result.
                if (longitudeOffset < length) {
                    if (longitudeOffset + 24 + from < length) {
                        int degreesNumerator = this.readInt(longitudeOffset + from, bytes);
                        int degreesDenominator = this.readInt(this.longitudeOffset + 4 + from, bytes);
                        int minutesNumerator = this.readInt(this.longitudeOffset + 8 + from, bytes);
                        int minutesDenominator = this.readInt(this.longitudeOffset + 12 + from, bytes);
                        int secondsNumerator = this.readInt(this.longitudeOffset + 16 + from, bytes);
                        if (!Double.isNaN(metadata.gpsLongitude = k0_2.j(this.readInt(this.longitudeOffset + 20 + from, bytes),
                                3600.0, secondsNumerator, k0_2.j(minutesDenominator, 60.0, minutesNumerator,
                                        (double) degreesNumerator / degreesDenominator)))
                                && !Double.isInfinite(metadata.gpsLongitude)) {
                            if (this.westLongitude) {
                                metadata.gpsLongitude = -metadata.gpsLongitude;
                            }
                        } else {
                            metadata.gpsLongitude = 0.0;
                        }
                        this.longitudeParsed = true;
                    } else {
                        longitudeBuffer.allocate(24);
                        longitudeBuffer.append(bytes, this.longitudeOffset + from, to);
                    }
                } else {
                    this.longitudeOffset = longitudeOffset - length;
                }
            }

            if (longitudeBuffer.complete && !this.longitudeParsed) {
                int degreesNumerator = this.readInt(0, (byte[]) longitudeBuffer.data);
                int degreesDenominator = this.readInt(4, (byte[]) longitudeBuffer.data);
                int minutesNumerator = this.readInt(8, (byte[]) longitudeBuffer.data);
                int minutesDenominator = this.readInt(12, (byte[]) longitudeBuffer.data);
                int secondsNumerator = this.readInt(16, (byte[]) longitudeBuffer.data);
                if (!Double.isNaN(metadata.gpsLongitude = k0_2.j(this.readInt(20, (byte[]) longitudeBuffer.data), 3600.0,
                        secondsNumerator, k0_2.j(minutesDenominator, 60.0, minutesNumerator,
                                (double) degreesNumerator / degreesDenominator)))
                        && !Double.isInfinite(metadata.gpsLongitude)) {
                    if (this.westLongitude) {
                        metadata.gpsLongitude = -metadata.gpsLongitude;
                    }
                } else {
                    metadata.gpsLongitude = 0.0;
                }
                this.longitudeParsed = true;
            }

            if (this.hasXmpOffset && (!xmpBuffer.complete && !xmpBuffer.allocated && !this.xmpParsed)) {
                int position = this.xmpOffset;
                if (position < length) {
                    // Only the first 512 bytes of the XMP packet are collected, so a rating placed
                    // beyond them is not found.
                    xmpBuffer.allocate(512);
                    xmpBuffer.append(bytes, this.xmpOffset + from, to);
                } else {
                    this.xmpOffset = position - length;
                }
            }

            if (xmpBuffer.complete && !this.xmpParsed) {
                // The collected bytes are decoded with the platform default charset; the markers
                // being searched for are plain ASCII.
                String xmp = new String((byte[]) xmpBuffer.data);
                int index = xmp.indexOf("<xmp:Rating>");
                if (index > 0) {
                    // The 12-character opening tag is followed directly by the digit, and
                    // subtracting 48 turns an ASCII digit into its value; for example,
                    // "<xmp:Rating>3" gives 3. Only one character is read.
                    metadata.rating = xmp.charAt(index + 12) - 48;
                } else {
                    int attributeIndex = xmp.indexOf("xmp:Rating=");
                    if (attributeIndex > 0) {
                        // Skips the 11-character attribute name and its opening quote; for
                        // example, xmp:Rating="5" lands on '5'.
                        attributeIndex += 12;
                        metadata.rating = xmp.charAt(attributeIndex) - 48;
                    }
                }

                this.xmpParsed = true;
            }

            // copy the strip data to the output stream
            if (this.hasStripOffset && this.hasStripByteCount) {
                // Copying needs both the strip offset and its byte count from IFD0; until the
                // strip starts inside a chunk, its offset keeps shrinking by one chunk per call.
                int stripOffset = this.stripOffset;
                if (length < stripOffset) {
                    this.stripOffset = stripOffset - length;
                } else {
                    // The listener hears about the metadata once, just before the first strip
                    // bytes are written, using whatever has been parsed by then.
                    if (this.stripBytesRemaining == this.stripByteCount) {
                        listener.onMetadataParsed(metadata);
                    }

                    int currentOffset = this.stripOffset;
                    int available = length - currentOffset;
                    int remaining = this.stripBytesRemaining;
                    // If the rest of the strip fits in this chunk, exactly the remaining bytes are
                    // written and the stream is closed. For example, with 1000 strip bytes
                    // starting at 300 in 512-byte chunks, 212, then 512, then 276 bytes are
                    // written.
                    if (available >= remaining) {
                        int start = currentOffset + from;

                        try {
                            outputStream.write(bytes, start, remaining);
                            // The stream is closed and the output listener notified only on the
                            // final write; a failure in either is printed and processing still
                            // finishes.
                            outputStream.close();
                            listener.onOutputComplete(metadata);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        this.finished = true;
                    } else {
                        int start = currentOffset + from;

                        try {
                            outputStream.write(bytes, start, available);
                        } catch (IOException e) {
                            e.printStackTrace();
                            this.finished = true;
                        }

                        // A write failure sets finished, so no later chunk is processed, but the
                        // counter is still reduced here.
                        this.stripBytesRemaining -= available;
                    }

                    // After the first write the strip continues from the start of every following
                    // chunk.
                    this.stripOffset = 0;
                }
            }

            // Runs on every processed call, so that entry offsets read later can be turned into
            // chunk-relative positions by subtracting it.
            this.offset += length;
        }
    }

    /**
     * Reads four bytes at from as a little-endian int by copying them into intBytes and decoding
     * through intBuffer. This works only if intBuffer is backed by intBytes, and it throws if
     * fewer than four bytes remain after from.
     */
    public final int readInt(int from, byte[] bytes) {
        System.arraycopy(bytes, from, this.intBytes, 0, 4);
        ByteBuffer intBuffer = this.intBuffer;
        ((Buffer) intBuffer).rewind();
        return intBuffer.order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    /**
     * Two-byte counterpart of readInt; the result is signed, so an IFD entry count above 32767
     * would come out negative.
     */
    public final short readShort(int from, byte[] bytes) {
        System.arraycopy(bytes, from, this.shortBytes, 0, 2);
        ByteBuffer shortBuffer = this.shortBuffer;
        ((Buffer) shortBuffer).rewind();
        return shortBuffer.order(ByteOrder.LITTLE_ENDIAN).getShort();
    }
}
