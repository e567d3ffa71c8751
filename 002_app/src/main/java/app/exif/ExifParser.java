/*
 * Consumes an image stream one chunk at a time, following a chain of offsets from a first
 * directory to further directories and value blocks, filling a PhotoMetadata and then copying a
 * byte range to the output stream. Every pointer read from the data is turned into an offset
 * relative to the current chunk, and is reduced by each chunk's length until it falls inside one.
 * Segments that straddle chunks are gathered in SegmentBuffers, which are all fed the whole chunk
 * at the top of onDataReceived. Each stage starts only once the stage before it has set its flag
 * or offset. The listener hears onMetadataParsed when copying starts and onOutputComplete after
 * the stream is closed.
 */
package app.exif;

import buffer.SegmentBuffer;

import com.google.android.gms.internal.wearable.k0_2;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Walks the TIFF/EXIF structure of a streamed image chunk by chunk, collecting metadata and
 * copying the embedded JPEG to the output stream.
 */
public final class ExifParser implements OutputStage {
    /**
     * Each value block below follows one pattern: a chunk-relative offset, a buffer that gathers
     * the bytes when they span chunks, and a parsed flag that keeps the value from being computed
     * twice.
     */
    public int apertureOffset;
    public SegmentBuffer apertureBuffer;
    public boolean apertureParsed;
    public int exposureOffset;
    public SegmentBuffer exposureBuffer;
    public boolean exposureParsed;
    public int focalOffset;
    public SegmentBuffer focalBuffer;
    public boolean focalParsed;
    public int isoOffset;
    public SegmentBuffer isoBuffer;
    public boolean isoParsed;
    public SegmentBuffer latBuffer;
    public int latOffset;
    public boolean latParsed;
    /**
     * Set while the GPS directory is scanned and applied as a sign only when latitude is computed,
     * which cannot happen before that whole scan has finished.
     */
    public boolean latSouth;
    public SegmentBuffer lonBuffer;
    public int lonOffset;
    public boolean lonParsed;
    public boolean lonWest;
    public MetadataListener listener;
    public PhotoMetadata metadata;
    public OutputStream output;
    /**
     * Absolute stream position of the first byte of the current chunk; it is advanced only at the
     * end of onDataReceived, so subtracting it from a pointer during the call gives an offset into
     * this chunk.
     */
    public int streamPosition;
    /**
     * Bytes of the copied range still to write; it counts down as partial chunks are written,
     * while jpegLengthTotal keeps the original value so the parser can tell that nothing has been
     * written yet.
     */
    public int jpegLength;
    public int jpegLengthTotal;
    /**
     * Position of the first directory's entry count, relative to the first chunk; it is read only
     * on the first call, so that count must lie in the first chunk.
     */
    public int ifdOffset;
    public int zOffset;
    public boolean hasZOffset;
    public int gpsIfdOffset;
    public boolean hasGpsIfdOffset;
    public int subIfdOffset;
    public boolean hasSubIfdOffset;
    /**
     * Chunk-relative offset of the directory reached through the pointer stored at subIfdOffset;
     * secondSubIfdEntriesOffset does the same for the pointer four bytes later.
     */
    public int subIfdEntriesOffset;
    public boolean subIfdEntriesFound;
    public int secondSubIfdEntriesOffset;
    public int jpegOffset;
    public boolean hasJpegLength;
    public boolean hasJpegOffset;
    public boolean hasIsoOffset;
    public boolean hasFocalOffset;
    public boolean hasLatOffset;
    public boolean hasLonOffset;
    public boolean hasExposureOffset;
    public boolean hasApertureOffset;
    public int thumbnailOffset;
    public boolean hasThumbnailOffset;
    public boolean zEntriesParsed;
    public boolean gpsEntriesParsed;
    public boolean secondSubIfdEntriesFound;
    public boolean secondSubIfdParsed;
    public boolean finished;
    public boolean byteOrderDetected;
    /**
     * Scratch storage shared by readInt and readShort: the bytes are copied here and read back
     * through intBuffer or shortBuffer, so each buffer has to be backed by its array.
     */
    public byte[] intBytes;
    public byte[] shortBytes;
    public ByteBuffer intBuffer;
    public ByteBuffer shortBuffer;
    /**
     * Set from the first byte of the first chunk; every multi-byte read uses it, including the
     * first directory's count read later in that same call.
     */
    public ByteOrder byteOrder;
    public boolean thumbnailParsed;
    public SegmentBuffer zBuffer;
    public SegmentBuffer gpsBuffer;
    public SegmentBuffer subIfdBuffer;
    public SegmentBuffer secondSubIfdBuffer;
    public SegmentBuffer thumbnailBuffer;
    public SegmentBuffer ifdBuffer;

    @Override // stream.DataSink
    public final void onDataReceived(int chunkIndex, long chunkPosition, long totalSize, byte[] data, int offset, int length) {
        MetadataListener metadataListener = this.listener;
        int ifdStart = this.ifdOffset;
        OutputStream outputStream = this.output;
        SegmentBuffer thumbnailBuffer = this.thumbnailBuffer;
        SegmentBuffer secondSubIfdBuffer = this.secondSubIfdBuffer;
        SegmentBuffer isoBuffer = this.isoBuffer;
        SegmentBuffer focalBuffer = this.focalBuffer;
        SegmentBuffer exposureBuffer = this.exposureBuffer;
        SegmentBuffer apertureBuffer = this.apertureBuffer;
        SegmentBuffer zBuffer = this.zBuffer;
        SegmentBuffer subIfdBuffer = this.subIfdBuffer;
        SegmentBuffer gpsBuffer = this.gpsBuffer;
        SegmentBuffer ifdBuffer = this.ifdBuffer;
        SegmentBuffer lonBuffer = this.lonBuffer;
        SegmentBuffer latBuffer = this.latBuffer;
        PhotoMetadata photoMetadata = this.metadata;
        if (this.finished) {
            return;
        }
        int end = length + offset;
        // Feeds every buffer first, so that one allocated in an earlier call receives this chunk
        // before its complete flag is tested below.
        ifdBuffer.append(data, offset, end);
        zBuffer.append(data, offset, end);
        gpsBuffer.append(data, offset, end);
        latBuffer.append(data, offset, end);
        lonBuffer.append(data, offset, end);
        apertureBuffer.append(data, offset, end);
        exposureBuffer.append(data, offset, end);
        focalBuffer.append(data, offset, end);
        isoBuffer.append(data, offset, end);
        subIfdBuffer.append(data, offset, end);
        secondSubIfdBuffer.append(data, offset, end);
        thumbnailBuffer.append(data, offset, end);
        if (!this.byteOrderDetected) {
            // 'M' marks Motorola (big endian), 'I' marks Intel (little endian) byte order
            byte firstByte = data[offset];
            if (firstByte == 77) {
                this.byteOrder = ByteOrder.BIG_ENDIAN;
            }
            if (firstByte == 73) {
                this.byteOrder = ByteOrder.LITTLE_ENDIAN;
            }
            this.byteOrderDetected = true;
        }
        // Each IFD starts with a 2-byte entry count followed by 12-byte entries
        if (!ifdBuffer.complete && !ifdBuffer.allocated) {
            // Sizes the buffer to count × 12 bytes (a count of 14 gives 168) and starts filling it
            // just past the 2-byte count.
            ifdBuffer.allocate(readShort(ifdStart + offset, data) * 12);
            ifdBuffer.append(data, ifdStart + 2 + offset, end);
        }
        // Scans the first directory once it is whole; each matching entry records either a
        // pointer, converted to a chunk-relative offset, or the orientation value itself.
        if (ifdBuffer.complete && !this.hasSubIfdOffset) {
            int entry = 0;
            while (true) {
                // The buffer holds only the entries, so entry i starts at 12 × i, with its tag at
                // +0 and its 4-byte value field at +8.
                byte[] entries = (byte[]) ifdBuffer.data;
                if (entry < entries.length) {
                    short tag = readShort(entry, entries);
                    int value = readInt(entry + 8, (byte[]) ifdBuffer.data);
                    if (tag == 330) {
                        this.subIfdOffset = value - this.streamPosition;
                        this.hasSubIfdOffset = true;
                    }
                    // Tags are read as signed shorts, so tags above 32767 appear here as negative
                    // constants.
                    if (tag == -30871) {
                        this.zOffset = value - this.streamPosition;
                        this.hasZOffset = true;
                    }
                    if (tag == 274) {
                        // If a 2-byte value was stored in the upper half of the field it exceeds
                        // 1000 and is shifted down; for example 6 stored that way reads as 393216
                        // and yields 6.
                        photoMetadata.orientation = readIntOrShortValue(value, 1000);
                    }
                    if (tag == -30683) {
                        this.gpsIfdOffset = value - this.streamPosition;
                        this.hasGpsIfdOffset = true;
                    }
                    if (tag == 700) {
                        this.thumbnailOffset = value - this.streamPosition;
                        this.hasThumbnailOffset = true;
                    }
                    entry += 12;
                } else {
                    break;
                }
            }
        }
        if (this.hasSubIfdOffset && !this.subIfdEntriesFound) {
            int position = this.subIfdOffset;
            // Waits until the pointer lands inside a chunk; otherwise the offset is moved onto the
            // next chunk, e.g. 5000 with a 4096-byte chunk becomes 904 for the next call.
            if (position < length) {
                // The four bytes at subIfdOffset are themselves a pointer, to the directory whose
                // entries give the copied range.
                this.subIfdEntriesOffset = readInt(position + offset, data) - this.streamPosition;
                this.subIfdEntriesFound = true;
            } else {
                this.subIfdOffset = position - length;
            }
        }
        // A second pointer sits four bytes after the first; it is sought only after the first was
        // found, and both are read from the same base offset.
        if (this.hasSubIfdOffset && !this.secondSubIfdEntriesFound && this.subIfdEntriesFound) {
            int position = this.subIfdOffset;
            if (position + 4 < length) {
                this.secondSubIfdEntriesOffset = readInt(position + 4 + offset, data) - this.streamPosition;
                this.secondSubIfdEntriesFound = true;
            } else {
                this.subIfdOffset = position - length;
            }
        }
        if (this.subIfdEntriesFound && !subIfdBuffer.complete && !subIfdBuffer.allocated) {
            int position = this.subIfdEntriesOffset;
            if (position < length) {
                // Same count-then-entries layout as the first directory, loaded the same way.
                subIfdBuffer.allocate(readShort(position + offset, data) * 12);
                subIfdBuffer.append(data, this.subIfdEntriesOffset + 2 + offset, end);
            } else {
                this.subIfdEntriesOffset = position - length;
            }
        }
        // Tag 513 gives the start of the range to copy and tag 514 its length; the copy at the end
        // of the method waits for both.
        if (subIfdBuffer.complete && !this.hasJpegOffset) {
            int entry = 0;
            while (true) {
                byte[] entries = (byte[]) subIfdBuffer.data;
                if (entry < entries.length) {
                    short tag = readShort(entry, entries);
                    int value = readInt(entry + 8, (byte[]) subIfdBuffer.data);
                    if (tag == 513) {
                        this.jpegOffset = value - this.streamPosition;
                        this.hasJpegOffset = true;
                    }
                    if (tag == 514) {
                        this.jpegLength = value;
                        this.jpegLengthTotal = value;
                        this.hasJpegLength = true;
                    }
                    entry += 12;
                } else {
                    break;
                }
            }
        }
        if (this.secondSubIfdEntriesFound && !secondSubIfdBuffer.complete && !secondSubIfdBuffer.allocated) {
            int position = this.secondSubIfdEntriesOffset;
            if (position < length) {
                secondSubIfdBuffer.allocate(readShort(position + offset, data) * 12);
                secondSubIfdBuffer.append(data, this.secondSubIfdEntriesOffset + 2 + offset, end);
            } else {
                this.secondSubIfdEntriesOffset = position - length;
            }
        }
        // secondSubIfdParsed is set only when tag 256 is present, so without that tag this
        // directory is scanned again on every chunk.
        if (secondSubIfdBuffer.complete && !this.secondSubIfdParsed) {
            int entry = 0;
            while (true) {
                byte[] entries = (byte[]) secondSubIfdBuffer.data;
                if (entry < entries.length) {
                    short tag = readShort(entry, entries);
                    int value = readInt(entry + 8, (byte[]) secondSubIfdBuffer.data);
                    if (tag == 256) {
                        photoMetadata.imageWidth = value;
                        this.secondSubIfdParsed = true;
                    }
                    if (tag == 257) {
                        photoMetadata.imageHeight = value;
                    }
                    entry += 12;
                } else {
                    break;
                }
            }
        }
        // Directory reached through the pointer recorded as zOffset, loaded with the same
        // count-then-entries scheme.
        if (this.hasZOffset && !zBuffer.complete && !zBuffer.allocated) {
            int position = this.zOffset;
            if (position < length) {
                zBuffer.allocate(readShort(position + offset, data) * 12);
                zBuffer.append(data, this.zOffset + 2 + offset, end);
            } else {
                this.zOffset = position - length;
            }
        }
        // Yields the ISO value directly and four pointers to 8-byte rational values, which the
        // blocks further down read.
        if (zBuffer.complete && !this.zEntriesParsed) {
            int entry = 0;
            while (true) {
                byte[] entries = (byte[]) zBuffer.data;
                if (entry < entries.length) {
                    short tag = readShort(entry, entries);
                    int value = readInt(entry + 8, (byte[]) zBuffer.data);
                    if (tag == -30681) {
                        // Values above 65536 are taken as a 2-byte value in the upper half of the
                        // field, e.g. 0x00640000 gives 100; exactly 65536 is kept as is.
                        photoMetadata.iso = value > 65536 ? value >> 16 : value;
                    }
                    // Replaces iso only while the stored value is below 50; entries are taken in
                    // directory order, so a later -30681 entry still overrides it.
                    if (tag == -30670 && photoMetadata.iso < 50) {
                        photoMetadata.iso = value;
                    }
                    if (tag == -32102) {
                        this.hasExposureOffset = true;
                        this.exposureOffset = value - this.streamPosition;
                    }
                    if (tag == -32099) {
                        this.hasApertureOffset = true;
                        this.apertureOffset = value - this.streamPosition;
                    }
                    if (tag == -28150) {
                        this.hasFocalOffset = true;
                        this.focalOffset = value - this.streamPosition;
                    }
                    if (tag == -28156) {
                        this.hasIsoOffset = true;
                        this.isoOffset = value - this.streamPosition;
                    }
                    entry += 12;
                } else {
                    break;
                }
            }
            this.zEntriesParsed = true;
        }
        if (this.hasGpsIfdOffset && !gpsBuffer.complete && !gpsBuffer.allocated) {
            int position = this.gpsIfdOffset;
            if (position < length) {
                gpsBuffer.allocate(readShort(position + offset, data) * 12);
                gpsBuffer.append(data, this.gpsIfdOffset + 2 + offset, end);
            } else {
                this.gpsIfdOffset = position - length;
            }
        }
        // Records pointers to the two coordinate triples and reads the hemisphere letters, which
        // sit inline in the first byte of the entries' value fields.
        if (gpsBuffer.complete && !this.gpsEntriesParsed) {
            int entry = 0;
            while (true) {
                byte[] entries = (byte[]) gpsBuffer.data;
                if (entry < entries.length) {
                    short tag = readShort(entry, entries);
                    int value = readInt(entry + 8, (byte[]) gpsBuffer.data);
                    if (tag == 2) {
                        this.latOffset = value - this.streamPosition;
                        this.hasLatOffset = true;
                    }
                    if (tag == 4) {
                        this.lonOffset = value - this.streamPosition;
                        this.hasLonOffset = true;
                    }
                    // 'S' latitude reference
                    if (tag == 1 && entries[entry + 8] == 83) {
                        this.latSouth = true;
                    }
                    // 'W' longitude reference
                    if (tag == 3 && entries[entry + 8] == 87) {
                        this.lonWest = true;
                    }
                    entry += 12;
                } else {
                    break;
                }
            }
            this.gpsEntriesParsed = true;
        }
        // Rational values: 4-byte numerator followed by 4-byte denominator
        if (this.hasExposureOffset && !exposureBuffer.complete && !exposureBuffer.allocated && !this.exposureParsed) {
            int position = this.exposureOffset;
            if (position < length) {
                // When this test places all eight bytes inside the chunk, the rational is read
                // directly; otherwise an 8-byte buffer gathers them, and the append here supplies
                // this chunk's part.
                if (position + 8 + offset < length) {
                    // The division is done in double, so a zero denominator gives infinity or NaN
                    // rather than an exception; 1/250, for example, gives 0.004.
                    photoMetadata.exposureTime = (double) readInt(position + offset, data) / readInt(this.exposureOffset + 4 + offset, data);
                    this.exposureParsed = true;
                } else {
                    exposureBuffer.allocate(8);
                    exposureBuffer.append(data, this.exposureOffset + offset, end);
                }
            } else {
                this.exposureOffset = position - length;
            }
        }
        // Completes a value whose bytes spanned chunks, reading numerator and denominator from the
        // buffer at positions 0 and 4.
        if (exposureBuffer.complete && !this.exposureParsed) {
            photoMetadata.exposureTime = (double) readInt(0, (byte[]) exposureBuffer.data) / readInt(4, (byte[]) exposureBuffer.data);
            this.exposureParsed = true;
        }
        // Same inline-or-buffered pattern, storing the result as focalLength.
        if (this.hasFocalOffset && !focalBuffer.complete && !focalBuffer.allocated && !this.focalParsed) {
            int position = this.focalOffset;
            if (position < length) {
                if (position + 8 + offset < length) {
                    photoMetadata.focalLength = (double) readInt(position + offset, data) / readInt(this.focalOffset + 4 + offset, data);
                    this.focalParsed = true;
                } else {
                    focalBuffer.allocate(8);
                    focalBuffer.append(data, this.focalOffset + offset, end);
                }
            } else {
                this.focalOffset = position - length;
            }
        }
        if (focalBuffer.complete && !this.focalParsed) {
            photoMetadata.focalLength = (double) readInt(0, (byte[]) focalBuffer.data) / readInt(4, (byte[]) focalBuffer.data);
            this.focalParsed = true;
        }
        // Same pattern, storing the result as fNumber.
        if (this.hasApertureOffset && !apertureBuffer.complete && !apertureBuffer.allocated && !this.apertureParsed) {
            int position = this.apertureOffset;
            if (position < length) {
                if (position + 8 + offset < length) {
                    photoMetadata.fNumber = (double) readInt(position + offset, data) / readInt(this.apertureOffset + 4 + offset, data);
                    this.apertureParsed = true;
                } else {
                    apertureBuffer.allocate(8);
                    apertureBuffer.append(data, this.apertureOffset + offset, end);
                }
            } else {
                this.apertureOffset = position - length;
            }
        }
        if (apertureBuffer.complete && !this.apertureParsed) {
            photoMetadata.fNumber = (double) readInt(0, (byte[]) apertureBuffer.data) / readInt(4, (byte[]) apertureBuffer.data);
            this.apertureParsed = true;
        }
        // The rational found through isoOffset is stored as exposureBias, not as iso.
        if (this.hasIsoOffset && !isoBuffer.complete && !isoBuffer.allocated && !this.isoParsed) {
            int position = this.isoOffset;
            if (position < length) {
                if (position + 8 + offset < length) {
                    photoMetadata.exposureBias = (double) readInt(position + offset, data) / readInt(this.isoOffset + 4 + offset, data);
                    this.isoParsed = true;
                } else {
                    isoBuffer.allocate(8);
                    isoBuffer.append(data, this.isoOffset + offset, end);
                }
            } else {
                this.isoOffset = position - length;
            }
        }
        if (isoBuffer.complete && !this.isoParsed) {
            photoMetadata.exposureBias = (double) readInt(0, (byte[]) isoBuffer.data) / readInt(4, (byte[]) isoBuffer.data);
            this.isoParsed = true;
        }
        // GPS coordinates: three rationals for degrees, minutes and seconds
        if (this.hasLatOffset && !latBuffer.complete && !latBuffer.allocated && !this.latParsed) {
            int position = this.latOffset;
            if (position < length) {
                // When all 24 bytes lie in this chunk the coordinate is computed at once;
                // otherwise a 24-byte buffer gathers them across chunks.
                if (position + 24 + offset < length) {
                    int degreesNumerator = readInt(position + offset, data);
                    int degreesDenominator = readInt(this.latOffset + 4 + offset, data);
                    int minutesNumerator = readInt(this.latOffset + 8 + offset, data);
                    int minutesDenominator = readInt(this.latOffset + 12 + offset, data);
                    int secondsNumerator = readInt(this.latOffset + 16 + offset, data);
                    photoMetadata.gpsLatitude = k0_2.j(readInt(this.latOffset + 20 + offset, data), 3600.0d, secondsNumerator,
                            k0_2.j(minutesDenominator, 60.0d, minutesNumerator, (double) degreesNumerator / degreesDenominator));
                    // A non-finite result, such as one from a zero denominator, is stored as 0.0
                    // and never negated; a finite one is negated when latSouth is set.
                    if (!Double.isNaN(photoMetadata.gpsLatitude) && !Double.isInfinite(photoMetadata.gpsLatitude)) {
                        if (this.latSouth) {
                            photoMetadata.gpsLatitude = -photoMetadata.gpsLatitude;
                        }
                    } else {
                        photoMetadata.gpsLatitude = 0.0d;
                    }
                    this.latParsed = true;
                } else {
                    latBuffer.allocate(24);
                    latBuffer.append(data, this.latOffset + offset, end);
                }
            } else {
                this.latOffset = position - length;
            }
        }
        // The same computation, done from the gathered 24 bytes once they span chunks.
        if (latBuffer.complete && !this.latParsed) {
            int degreesNumerator = readInt(0, (byte[]) latBuffer.data);
            int degreesDenominator = readInt(4, (byte[]) latBuffer.data);
            int minutesNumerator = readInt(8, (byte[]) latBuffer.data);
            int minutesDenominator = readInt(12, (byte[]) latBuffer.data);
            int secondsNumerator = readInt(16, (byte[]) latBuffer.data);
            photoMetadata.gpsLatitude = k0_2.j(readInt(20, (byte[]) latBuffer.data), 3600.0d, secondsNumerator,
                    k0_2.j(minutesDenominator, 60.0d, minutesNumerator, (double) degreesNumerator / degreesDenominator));
            if (!Double.isNaN(photoMetadata.gpsLatitude) && !Double.isInfinite(photoMetadata.gpsLatitude)) {
                if (this.latSouth) {
                    photoMetadata.gpsLatitude = -photoMetadata.gpsLatitude;
                }
            } else {
                photoMetadata.gpsLatitude = 0.0d;
            }
            this.latParsed = true;
        }
        // Mirrors the latitude blocks, with lonWest setting the sign.
        if (this.hasLonOffset && !lonBuffer.complete && !lonBuffer.allocated && !this.lonParsed) {
            int position = this.lonOffset;
            if (position < length) {
                if (position + 24 + offset < length) {
                    int degreesNumerator = readInt(position + offset, data);
                    int degreesDenominator = readInt(this.lonOffset + 4 + offset, data);
                    int minutesNumerator = readInt(this.lonOffset + 8 + offset, data);
                    int minutesDenominator = readInt(this.lonOffset + 12 + offset, data);
                    int secondsNumerator = readInt(this.lonOffset + 16 + offset, data);
                    photoMetadata.gpsLongitude = k0_2.j(readInt(this.lonOffset + 20 + offset, data), 3600.0d, secondsNumerator,
                            k0_2.j(minutesDenominator, 60.0d, minutesNumerator, (double) degreesNumerator / degreesDenominator));
                    if (!Double.isNaN(photoMetadata.gpsLongitude) && !Double.isInfinite(photoMetadata.gpsLongitude)) {
                        if (this.lonWest) {
                            photoMetadata.gpsLongitude = -photoMetadata.gpsLongitude;
                        }
                    } else {
                        photoMetadata.gpsLongitude = 0.0d;
                    }
                    this.lonParsed = true;
                } else {
                    lonBuffer.allocate(24);
                    lonBuffer.append(data, this.lonOffset + offset, end);
                }
            } else {
                this.lonOffset = position - length;
            }
        }
        if (lonBuffer.complete && !this.lonParsed) {
            int degreesNumerator = readInt(0, (byte[]) lonBuffer.data);
            int degreesDenominator = readInt(4, (byte[]) lonBuffer.data);
            int minutesNumerator = readInt(8, (byte[]) lonBuffer.data);
            int minutesDenominator = readInt(12, (byte[]) lonBuffer.data);
            int secondsNumerator = readInt(16, (byte[]) lonBuffer.data);
            photoMetadata.gpsLongitude = k0_2.j(readInt(20, (byte[]) lonBuffer.data), 3600.0d, secondsNumerator,
                    k0_2.j(minutesDenominator, 60.0d, minutesNumerator, (double) degreesNumerator / degreesDenominator));
            if (!Double.isNaN(photoMetadata.gpsLongitude) && !Double.isInfinite(photoMetadata.gpsLongitude)) {
                if (this.lonWest) {
                    photoMetadata.gpsLongitude = -photoMetadata.gpsLongitude;
                }
            } else {
                photoMetadata.gpsLongitude = 0.0d;
            }
            this.lonParsed = true;
        }
        // Gathers a fixed 512 bytes starting at the pointer recorded as thumbnailOffset; those
        // bytes are then searched as text for a rating, and nothing past them is searched.
        if (this.hasThumbnailOffset && !thumbnailBuffer.complete && !thumbnailBuffer.allocated && !this.thumbnailParsed) {
            int position = this.thumbnailOffset;
            if (position < length) {
                thumbnailBuffer.allocate(512);
                thumbnailBuffer.append(data, this.thumbnailOffset + offset, end);
            } else {
                this.thumbnailOffset = position - length;
            }
        }
        if (thumbnailBuffer.complete && !this.thumbnailParsed) {
            // Decoded with the platform's default charset.
            String str = new String((byte[]) thumbnailBuffer.data);
            int elementIndex = str.indexOf("<xmp:Rating>");
            int attributeIndex = str.indexOf("xmp:Rating=");
            // The element form takes precedence; the character right after the 12-character
            // opening tag is turned into a number by subtracting '0', so '4' gives 4 and only one
            // digit is read. Only a match after index 0 counts.
            if (elementIndex > 0) {
                photoMetadata.rating = str.charAt(elementIndex + 12) - '0';
            } else if (attributeIndex > 0) {
                // skip the opening quote of the attribute value
                photoMetadata.rating = str.charAt(attributeIndex + 12) - '0';
            }
            // Set even when neither form was found, so the search runs only once.
            this.thumbnailParsed = true;
        }
        // Copies the range once both its start and its length are known; jpegOffset counts down
        // across chunks like the other offsets.
        if (this.hasJpegOffset && this.hasJpegLength) {
            int remainingOffset = this.jpegOffset;
            if (length < remainingOffset) {
                this.jpegOffset = remainingOffset - length;
            } else {
                // Metadata is reported once, when the embedded JPEG starts
                if (this.jpegLength == this.jpegLengthTotal) {
                    metadataListener.onMetadataParsed(photoMetadata);
                }
                int start = this.jpegOffset;
                // The rest of the range lies in this chunk, so it is written and the stream is
                // closed; finished is set even if writing fails, which makes later calls return at
                // once.
                if ((length - start) - this.jpegLength >= 0) {
                    try {
                        outputStream.write(data, start + offset, this.jpegLength);
                        outputStream.close();
                        metadataListener.onOutputComplete(photoMetadata);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    this.finished = true;
                } else {
                    // Writes what this chunk holds and carries the rest. With length 10000 and
                    // start 96 in a 4096-byte chunk, 4000 bytes are written and 6000 remain; the
                    // next full chunk leaves 1904, and the one after that finishes.
                    int available = length - start;
                    try {
                        outputStream.write(data, start + offset, available);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Only a failed partial write stops the parser here; the remaining length
                        // is still reduced below.
                        this.finished = true;
                    }
                    this.jpegLength -= available;
                }
                // From here on the range continues at the start of each following chunk.
                this.jpegOffset = 0;
            }
        }
        // Must stay last, because every offset conversion in this call assumes streamPosition is
        // this chunk's start.
        this.streamPosition += length;
    }

    @Override // app.exif.OutputStage
    public final int getOffset() {
        return this.streamPosition;
    }

    @Override // app.exif.OutputStage
    public final boolean isFinished() {
        return this.finished;
    }

    /**
     * Copies four bytes at index, rewinds the shared buffer and decodes them in the detected byte
     * order; System.arraycopy throws IndexOutOfBoundsException when fewer than four bytes remain,
     * and the shared scratch makes concurrent calls interfere.
     */
    public final int readInt(int index, byte[] source) {
        System.arraycopy(source, index, this.intBytes, 0, 4);
        ((Buffer) this.intBuffer).rewind();
        return this.intBuffer.order(this.byteOrder).getInt();
    }

    /**
     * Works like readInt on two bytes; the result is signed, so counts and tags above 32767 come
     * back negative.
     */
    public final short readShort(int index, byte[] source) {
        System.arraycopy(source, index, this.shortBytes, 0, 2);
        ((Buffer) this.shortBuffer).rewind();
        return this.shortBuffer.order(this.byteOrder).getShort();
    }

    // Short values may sit in the upper half of the 4-byte value field
    private static int readIntOrShortValue(int value, int limit) {
        // A non-zero 2-byte value in the upper half is at least 65536, so the limit separates the
        // two cases as long as true values stay at or below it.
        return value > limit ? value >> 16 : value;
    }
}
