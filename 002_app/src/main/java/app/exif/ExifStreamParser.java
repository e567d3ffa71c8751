/*
 * Parses a TIFF-structured byte stream that arrives in chunks through onDataReceived, filling a
 * PhotoMetadata with camera and GPS values and copying the embedded JPEG preview to the output
 * stream. Each directory or value is found through an offset read from an earlier directory. That
 * offset is stored relative to the current chunk and reduced by each chunk's size until the target
 * falls inside a chunk. There a SegmentBuffer is allocated to gather bytes that may span several
 * chunks. IFD0 leads to the SubIFD, Exif and GPS directories, which point on to rationals,
 * coordinates and an XMP packet. Once the preview is reached the listener gets the metadata, and
 * after its last byte is written further chunks are ignored.
 */
package app.exif;

import buffer.SegmentBuffer;

import com.google.android.gms.internal.wearable.k0_2;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import tags.ExifTagIds;

public final class ExifStreamParser implements OutputStage {

    // Each IFD entry is 12 bytes, preceded by a 2-byte entry count.
    private static final int IFD_TAG_STEP = 12;
    /**
     * Skipped after a directory's 2-byte entry count, so the directory buffer holds only the
     * 12-byte entries.
     */
    private static final int IFD_TAG_SIZE_OFFSET = 2;
    /**
     * Position of the 4-byte value-or-offset field inside an entry, after the 2-byte tag, 2-byte
     * type and 4-byte count of the TIFF entry layout.
     */
    private static final int IFD_TAG_VALUE_OFFSET = 8;
    // One rational value: numerator and denominator.
    private static final int FRACTION_BYTE_OFFSET = 8;
    // Three rationals: degrees, minutes and seconds.
    private static final int LATITUDE_BYTE_OFFSET = 24;
    /**
     * Only this many bytes are gathered from the XMP packet, so a rating placed further in is
     * never seen.
     */
    private static final int XMP_BYTE_LIMIT = 512;

    public final OutputStream outputStream;
    public final MetadataListener listener;

    // Scratch buffers for reading primitive types.
    public final byte[] intScratch;
    public final ByteBuffer intBuffer;
    public final byte[] shortScratch;
    public final ByteBuffer shortBuffer;

    /**
     * Preview start measured from the start of the current chunk: -1 until its tag is seen, then
     * reduced by each chunk that ends before it, and set to 0 once writing has begun.
     */
    public int jpegOffset;
    public int jpegLength;
    public boolean jpegOffsetFound;
    public boolean jpegLengthFound;

    public boolean exifIfdFound;

    public boolean exifIfdParsed;

    /**
     * Fixed distance from the first chunk's start to the IFD0 entry count.
     */
    public final int headerSize;

    /**
     * Bytes consumed by earlier calls; subtracted from the absolute offsets in entries to make
     * them relative to the chunk being processed.
     */
    public int streamOffset;
    public ByteOrder byteOrder;
    /**
     * Set after the first chunk, so only that chunk's first byte can choose the order.
     */
    public boolean byteOrderDetected;

    /**
     * Each directory buffer is sized to entryCount * 12 when its directory is reached and is
     * parsed once it reports complete.
     */
    public final SegmentBuffer ifd0Buffer;
    public final SegmentBuffer exifIfdBuffer;
    public final SegmentBuffer gpsIfdBuffer;

    public final SegmentBuffer subIfdBuffer;

    /**
     * Sized to 24 bytes, three rationals, only when a coordinate does not fit in the chunk where
     * it starts.
     */
    public final SegmentBuffer latitudeBuffer;
    public final SegmentBuffer longitudeBuffer;
    /**
     * Sized to one 8-byte rational only when the value does not fit in the chunk where it starts.
     */
    public final SegmentBuffer fNumberBuffer;
    public final SegmentBuffer exposureTimeBuffer;
    public final SegmentBuffer exposureBiasBuffer;
    public final SegmentBuffer focalLengthBuffer;
    public final SegmentBuffer xmpBuffer;

    /**
     * Like the other offset fields, the distance from the current chunk's start to the target,
     * counting down by each chunk passed.
     */
    public int subIfdOffset;
    public boolean subIfdFound;
    private boolean ifd0Parsed;

    // Original preview length; jpegLength counts down while writing
    public int jpegLengthSaved;

    /**
     * Filled field by field during parsing and passed to both listener callbacks.
     */
    public final PhotoMetadata metadata;

    public boolean gpsInfoFound;

    public int gpsInfoOffset;
    public boolean gpsIfdParsed;

    public int exifIfdOffset;

    public boolean subIfdParsed;

    public boolean latitudeTagFound;
    public boolean longitudeTagFound;
    /**
     * Set while the GPS directory is scanned, which completes before any coordinate read starts,
     * so the sign is known when a coordinate is computed.
     */
    public boolean latitudeSouth;
    public boolean longitudeWest;

    public int latitudeOffset;

    public int longitudeOffset;

    public int xmpOffset;
    public boolean xmpFound;
    public boolean xmpParsed;
    public boolean exposureTimeParsed;

    public int exposureTimeOffset;
    public boolean exposureTimeFound;

    public boolean fNumberParsed;

    public int fNumberOffset;
    public boolean fNumberFound;
    public boolean exposureBiasParsed;

    public int exposureBiasOffset;
    public boolean exposureBiasFound;
    public boolean focalLengthParsed;

    public int focalLengthOffset;
    public boolean focalLengthFound;
    public boolean latitudeParsed;

    public boolean longitudeParsed;

    /**
     * Once true, onDataReceived returns at once and isFinished reports true.
     */
    public boolean finished;

    /**
     * Allocates the scratch buffers and clears every flag, so parsing expects the first call to
     * carry the start of the file.
     */
    public ExifStreamParser(OutputStream outputStream, MetadataListener listener) {
        this.outputStream = outputStream;
        this.listener = listener;

        intScratch = new byte[4];
        intBuffer = ByteBuffer.wrap(intScratch);
        shortScratch = new byte[2];
        shortBuffer = ByteBuffer.wrap(shortScratch);
        jpegOffset = -1;
        jpegLength = -1;
        jpegOffsetFound = false;
        jpegLengthFound = false;

        exifIfdFound = false;
        exifIfdParsed = false;

        final int identifierSize = 4;
        final int byteOrderSize = 2;
        final int tagMarkerSize = 2;
        // 4 + 2 + 2 = 8 bytes from the first chunk's start to IFD0's entry count.
        headerSize = identifierSize + byteOrderSize + tagMarkerSize;

        streamOffset = 0;
        // Only a default; the first chunk's first byte can switch it.
        byteOrder = ByteOrder.BIG_ENDIAN;
        byteOrderDetected = false;

        ifd0Buffer = new SegmentBuffer(1);
        exifIfdBuffer = new SegmentBuffer(1);
        gpsIfdBuffer = new SegmentBuffer(1);

        subIfdBuffer = new SegmentBuffer(1);

        latitudeBuffer = new SegmentBuffer(1);
        longitudeBuffer = new SegmentBuffer(1);

        fNumberBuffer = new SegmentBuffer(1);
        exposureTimeBuffer = new SegmentBuffer(1);
        exposureBiasBuffer = new SegmentBuffer(1);

        focalLengthBuffer = new SegmentBuffer(1);
        xmpBuffer = new SegmentBuffer(1);

        metadata = new PhotoMetadata();

        finished = false;
    }

    /**
     * Consumes count bytes of array from start, the next slice of the file after earlier calls.
     * The blocks run in dependency order, so a directory parsed earlier in this call can have its
     * targets located later in the same chunk.
     */
    @Override
    public final void onDataReceived(
        int id,
        long offset,
        long length,
        byte[] array,
        int start,
        int count
    ) {
        if (finished) return;

        int end = start + count;

        // Every chunk goes to every buffer, so a span allocated in an earlier chunk keeps filling
        // across chunk boundaries.
        ifd0Buffer.append(array, start, end);
        subIfdBuffer.append(array, start, end);
        exifIfdBuffer.append(array, start, end);
        gpsIfdBuffer.append(array, start, end);

        latitudeBuffer.append(array, start, end);
        longitudeBuffer.append(array, start, end);

        fNumberBuffer.append(array, start, end);
        exposureTimeBuffer.append(array, start, end);
        exposureBiasBuffer.append(array, start, end);

        focalLengthBuffer.append(array, start, end);

        xmpBuffer.append(array, start, end);

        // 'M' selects big-endian and 'I' little-endian; any other first byte keeps the default.
        if (!byteOrderDetected && array[start] == 'M') {
            byteOrder = ByteOrder.BIG_ENDIAN;
        }

        if (!byteOrderDetected && array[start] == 'I') {
            byteOrder = ByteOrder.LITTLE_ENDIAN;
        }

        if (!byteOrderDetected) {
            byteOrderDetected = true;
        }

        // On the first call IFD0's entry count sits at byte 8 of the chunk. With 10 entries the
        // buffer is sized 10 * 12 = 120 bytes and filled from just past the count.
        if (!ifd0Buffer.complete && !ifd0Buffer.allocated) {
            int tagCount = readShort(start + headerSize, array);
            ifd0Buffer.allocate(tagCount * IFD_TAG_STEP);
            ifd0Buffer.append(
                array,
                start + headerSize + IFD_TAG_SIZE_OFFSET,
                end
            );
        }

        // Scanned once in 12-byte steps, reading each entry's tag and value field. Tags are signed
        // shorts, so ids of 32768 and up appear negative: -30871 is 65536 - 30871 = 34665.
        if (ifd0Buffer.complete && !subIfdFound && !ifd0Parsed) {
            ifd0Parsed = true;
            for (int p = 0; p < ((byte[]) ifd0Buffer.data).length; p += IFD_TAG_STEP) {
                short tag = readShort(p, (byte[]) ifd0Buffer.data);

                int value = readInt(
                    p + IFD_TAG_VALUE_OFFSET,
                    (byte[]) ifd0Buffer.data
                );

                ExifTagIds.lookup(tag);

                // SubIFDs
                if (tag == 330) {
                    // Absolute offsets become chunk-relative ones: value 2048 read while
                    // streamOffset is 0 gives 2048 bytes from this chunk's start.
                    subIfdOffset = value - streamOffset;
                    subIfdFound = true;
                }

                // Exif IFD pointer
                if (tag == -30871) {
                    exifIfdOffset = value - streamOffset;
                    exifIfdFound = true;
                }

                // Orientation
                if (tag == 274) {
                    metadata.orientation = value;
                }

                // GPS IFD pointer
                if (tag == -30683) {
                    gpsInfoOffset = value - streamOffset;
                    gpsInfoFound = true;
                }

                // JPEG preview offset
                if (tag == 513) {
                    jpegOffset = value - streamOffset;
                    jpegOffsetFound = true;
                }

                // JPEG preview length
                if (tag == 514) {
                    // A byte count, not a position, so streamOffset is not subtracted; the copy in
                    // jpegLengthSaved shows that no preview bytes have been written yet.
                    jpegLength = value;
                    jpegLengthSaved = value;
                    jpegLengthFound = true;
                }
            }
        }

        // If the directory starts in this chunk, its entry count is read there and its buffer
        // allocated and filled. Otherwise the chunk size is subtracted and the test repeats next
        // call: offset 10000 with 4096-byte chunks becomes 5904, then 1808, and is read in the
        // third chunk.
        if (subIfdFound && !subIfdBuffer.complete && !subIfdBuffer.allocated) {
            if (subIfdOffset < count) {
                int entryCount = readShort(start + subIfdOffset, array);
                subIfdBuffer.allocate(entryCount * IFD_TAG_STEP);
                subIfdBuffer.append(
                    array,
                    start + subIfdOffset + IFD_TAG_SIZE_OFFSET,
                    end
                );
            } else {
                subIfdOffset -= count;
            }
        }

        // Runs after IFD0, so preview position and size found here overwrite any taken from IFD0.
        if (subIfdBuffer.complete && !subIfdParsed) {
            for (int p = 0; p < ((byte[]) subIfdBuffer.data).length; p += IFD_TAG_STEP) {
                short tag = readShort(p, (byte[]) subIfdBuffer.data);

                int value = readInt(
                    p + IFD_TAG_VALUE_OFFSET,
                    (byte[]) subIfdBuffer.data
                );

                ExifTagIds.lookup(tag);

                if (tag == 513) {
                    jpegOffset = value - streamOffset;
                    jpegOffsetFound = true;
                }

                if (tag == 514) {
                    jpegLength = value;
                    jpegLengthSaved = value;
                    jpegLengthFound = true;
                }

                // Image width
                if (tag == 256) {
                    metadata.imageWidth = value;
                    subIfdParsed = true;
                }

                // Image height
                if (tag == 257) {
                    metadata.imageHeight = value;
                }
            }
        }

        // Same chunk-by-chunk location as the SubIFD.
        if (exifIfdFound && !exifIfdBuffer.complete && !exifIfdBuffer.allocated) {
            if (exifIfdOffset < count) {
                int entryCount = readShort(exifIfdOffset + start, array);
                exifIfdBuffer.allocate(entryCount * IFD_TAG_STEP);
                exifIfdBuffer.append(
                    array,
                    start + exifIfdOffset + IFD_TAG_SIZE_OFFSET,
                    end
                );
            } else {
                exifIfdOffset -= count;
            }
        }

        // Besides ISO, yields offsets to rational values and to the XMP packet, which are located
        // later in this call or in later chunks.
        if (exifIfdBuffer.complete && !exifIfdParsed) {
            for (int p = 0; p < ((byte[]) exifIfdBuffer.data).length; p += IFD_TAG_STEP) {
                short tag = readShort(p, (byte[]) exifIfdBuffer.data);
                int value = readInt(p + IFD_TAG_VALUE_OFFSET, (byte[]) exifIfdBuffer.data);
                ExifTagIds.lookup(tag);

                // ISO speed
                if (tag == -30681) {
                    metadata.iso = value;
                }
                // Recommended exposure index, used when the ISO value is implausibly low
                if (tag == -30670 && metadata.iso < 50) {
                    // Relies on the ISO entry coming before this one in the directory, since it
                    // compares against whatever ISO value is already stored.
                    metadata.iso = value;
                }
                // Exposure time
                if (tag == -32102) {
                    exposureTimeFound = true;
                    exposureTimeOffset = value - streamOffset;
                }
                // F-number
                if (tag == -32099) {
                    fNumberFound = true;
                    fNumberOffset = value - streamOffset;
                }
                // Exposure bias
                if (tag == -28156) {
                    exposureBiasFound = true;
                    exposureBiasOffset = value - streamOffset;
                }
                // Focal length
                if (tag == -28150) {
                    focalLengthFound = true;
                    focalLengthOffset = value - streamOffset;
                }
                // XMP packet
                if (tag == 700) {
                    xmpOffset = value - streamOffset;
                    xmpFound = true;
                }
            }
            exifIfdParsed = true;
        }

        // Same chunk-by-chunk location as the SubIFD and Exif directories.
        if (gpsInfoFound && !gpsIfdBuffer.complete && !gpsIfdBuffer.allocated) {
            if (gpsInfoOffset < count) {
                int entryCount = readShort(gpsInfoOffset + start, array);
                gpsIfdBuffer.allocate(entryCount * IFD_TAG_STEP);
                gpsIfdBuffer.append(
                    array,
                    start + gpsInfoOffset + IFD_TAG_SIZE_OFFSET,
                    end
                );
            } else {
                gpsInfoOffset -= count;
            }
        }

        // Coordinates are reached through offsets, but the reference letters sit inline in the
        // value field, so their first byte is compared directly.
        if (gpsIfdBuffer.complete && !gpsIfdParsed) {
            for (int p = 0; p < ((byte[]) gpsIfdBuffer.data).length; p += IFD_TAG_STEP) {
                short tag = readShort(p, (byte[]) gpsIfdBuffer.data);

                int value = readInt(
                    p + IFD_TAG_VALUE_OFFSET,
                    (byte[]) gpsIfdBuffer.data
                );

                // GPS latitude
                if (tag == 2) {
                    latitudeOffset = value - streamOffset;
                    latitudeTagFound = true;
                }

                // GPS longitude
                if (tag == 4) {
                    longitudeOffset = value - streamOffset;
                    longitudeTagFound = true;
                }

                // GPS latitude reference
                if (tag == 1 && ((byte[]) gpsIfdBuffer.data)[p + IFD_TAG_VALUE_OFFSET] == 'S') {
                    latitudeSouth = true;
                }

                // GPS longitude reference
                if (tag == 3 && ((byte[]) gpsIfdBuffer.data)[p + IFD_TAG_VALUE_OFFSET] == 'W') {
                    longitudeWest = true;
                }
            }
            gpsIfdParsed = true;
        }

        // An 8-byte rational that fits in this chunk is read in place. Otherwise an 8-byte buffer
        // gathers it from following chunks and the next block finishes it. A stored 1/250 gives
        // 0.004.
        if (exposureTimeFound && !exposureTimeBuffer.complete && !exposureTimeBuffer.allocated && !exposureTimeParsed) {
            if (exposureTimeOffset < count) {
                if (exposureTimeOffset + FRACTION_BYTE_OFFSET + start
                    < count) {
                    metadata.exposureTime =
                        (double) readInt(exposureTimeOffset + start, array) /
                            readInt(
                                exposureTimeOffset + 4 + start,
                                array
                            );
                    exposureTimeParsed = true;
                } else {
                    exposureTimeBuffer.allocate(FRACTION_BYTE_OFFSET);
                    exposureTimeBuffer.append(
                        array,
                        exposureTimeOffset + start,
                        end
                    );
                }
            } else {
                exposureTimeOffset -= count;
            }
        }

        // Finishes a rational that crossed a chunk boundary, reading numerator then denominator
        // from the gathered bytes.
        if (exposureTimeBuffer.complete && !exposureTimeParsed) {
            metadata.exposureTime =
                (double) readInt(0, (byte[]) exposureTimeBuffer.data) /
                    readInt(4, (byte[]) exposureTimeBuffer.data);
            exposureTimeParsed = true;
        }

        // Same in-place-or-buffered read as exposure time; numerator and denominator are signed,
        // so -2/3 gives about -0.667.
        if (exposureBiasFound && !exposureBiasBuffer.complete && !exposureBiasBuffer.allocated && !exposureBiasParsed) {
            if (exposureBiasOffset < count) {
                if (exposureBiasOffset + FRACTION_BYTE_OFFSET + start
                    < count) {
                    metadata.exposureBias =
                        (double) readInt(exposureBiasOffset + start, array) /
                            readInt(
                                exposureBiasOffset + 4 + start,
                                array
                            );
                    exposureBiasParsed = true;
                } else {
                    exposureBiasBuffer.allocate(FRACTION_BYTE_OFFSET);
                    exposureBiasBuffer.append(
                        array,
                        exposureBiasOffset + start,
                        end
                    );
                }
            } else {
                exposureBiasOffset -= count;
            }
        }

        if (exposureBiasBuffer.complete && !exposureBiasParsed) {
            metadata.exposureBias =
                (double) readInt(0, (byte[]) exposureBiasBuffer.data) /
                    readInt(4, (byte[]) exposureBiasBuffer.data);
            exposureBiasParsed = true;
        }

        // Same pattern; a stored 28/10 gives 2.8.
        if (fNumberFound && !fNumberBuffer.complete && !fNumberBuffer.allocated && !fNumberParsed) {
            if (fNumberOffset < count) {
                if (fNumberOffset + FRACTION_BYTE_OFFSET + start
                    < count) {
                    metadata.fNumber =
                        (double) readInt(fNumberOffset + start, array) /
                            readInt(
                                fNumberOffset + 4 + start,
                                array
                            );
                    fNumberParsed = true;
                } else {
                    fNumberBuffer.allocate(FRACTION_BYTE_OFFSET);
                    fNumberBuffer.append(
                        array,
                        fNumberOffset + start,
                        end
                    );
                }
            } else {
                fNumberOffset -= count;
            }
        }

        if (fNumberBuffer.complete && !fNumberParsed) {
            metadata.fNumber =
                (double) readInt(0, (byte[]) fNumberBuffer.data) /
                    readInt(4, (byte[]) fNumberBuffer.data);
            fNumberParsed = true;
        }

        // Same pattern; a stored 50/1 gives 50.0.
        if (focalLengthFound && !focalLengthBuffer.complete && !focalLengthBuffer.allocated && !focalLengthParsed) {
            if (focalLengthOffset < count) {
                if (focalLengthOffset + FRACTION_BYTE_OFFSET + start
                    < count) {
                    metadata.focalLength =
                        (double) readInt(focalLengthOffset + start, array) /
                            readInt(
                                focalLengthOffset + 4 + start,
                                array
                            );
                    focalLengthParsed = true;
                } else {
                    focalLengthBuffer.allocate(FRACTION_BYTE_OFFSET);
                    focalLengthBuffer.append(
                        array,
                        focalLengthOffset + start,
                        end
                    );
                }
            } else {
                focalLengthOffset -= count;
            }
        }

        if (focalLengthBuffer.complete && !focalLengthParsed) {
            metadata.focalLength =
                (double) readInt(0, (byte[]) focalLengthBuffer.data) /
                    readInt(4, (byte[]) focalLengthBuffer.data);
            focalLengthParsed = true;
        }

        // Three rationals (24 bytes) for degrees, minutes and seconds, read in place when they fit
        // in this chunk and gathered into latitudeBuffer otherwise.
        if (latitudeTagFound && !latitudeBuffer.complete && !latitudeBuffer.allocated && !latitudeParsed) {
            if (latitudeOffset < count) {
                if (latitudeOffset + LATITUDE_BYTE_OFFSET + start < count) {
                    int num0 = readInt(latitudeOffset + start, array);
                    int den0 = readInt(latitudeOffset + 4 + start, array);
                    int num1 = readInt(latitudeOffset + 8 + start, array);
                    int den1 = readInt(latitudeOffset + 12 + start, array);
                    int num2 = readInt(latitudeOffset + 16 + start, array);
                    int den2 = readInt(latitudeOffset + 20 + start, array);

                    // degrees + minutes / 60 + seconds / 3600
                    metadata.gpsLatitude =
                        k0_2.j(
                            den2,
                            3600.0,
                            num2,
                            k0_2.j(
                                den1,
                                60.0,
                                num1,
                                (double) num0 / den0
                            )
                        );
                    // A zero denominator makes the result NaN or infinite, which is replaced by
                    // 0.0; otherwise a south reference flips the sign.
                    if (Double.isNaN(metadata.gpsLatitude) || Double.isInfinite(
                        metadata.gpsLatitude
                    )) {
                        metadata.gpsLatitude = 0.0d;
                    } else if (latitudeSouth) {
                        metadata.gpsLatitude = -metadata.gpsLatitude;
                    }

                    latitudeParsed = true;
                } else {
                    latitudeBuffer.allocate(LATITUDE_BYTE_OFFSET);
                    latitudeBuffer.append(array, latitudeOffset + start, end);
                }
            } else {
                latitudeOffset -= count;
            }
        }

        // Finishes a latitude that crossed chunks, with the same zero-denominator fallback and
        // sign rule as the in-place read.
        if (latitudeBuffer.complete && !latitudeParsed) {
            int num0 = readInt(0, (byte[]) latitudeBuffer.data);
            int den0 = readInt(4, (byte[]) latitudeBuffer.data);
            int num1 = readInt(8, (byte[]) latitudeBuffer.data);
            int den1 = readInt(12, (byte[]) latitudeBuffer.data);
            int num2 = readInt(16, (byte[]) latitudeBuffer.data);
            int den2 = readInt(20, (byte[]) latitudeBuffer.data);

            metadata.gpsLatitude =
                k0_2.j(
                    den2,
                    3600.0,
                    num2,
                    k0_2.j(
                        den1,
                        60.0,
                        num1,
                        (double) num0 / den0
                    )
                );

            if (Double.isNaN(metadata.gpsLatitude) || Double.isInfinite(
                metadata.gpsLatitude
            )) {
                metadata.gpsLatitude = 0.0d;
            } else if (latitudeSouth) {
                metadata.gpsLatitude = -metadata.gpsLatitude;
            }

            latitudeParsed = true;
        }

        // Mirrors the latitude logic, with a west reference flipping the sign.
        if (longitudeTagFound && !longitudeBuffer.complete && !longitudeBuffer.allocated && !longitudeParsed) {
            if (longitudeOffset < count) {
                if (longitudeOffset + LATITUDE_BYTE_OFFSET + start < count) {
                    int num0 = readInt(longitudeOffset + start, array);
                    int den0 = readInt(longitudeOffset + 4 + start, array);
                    int num1 = readInt(longitudeOffset + 8 + start, array);
                    int den1 = readInt(longitudeOffset + 12 + start, array);
                    int num2 = readInt(longitudeOffset + 16 + start, array);
                    int den2 = readInt(longitudeOffset + 20 + start, array);

                    metadata.gpsLongitude =
                        k0_2.j(
                            den2,
                            3600.0,
                            num2,
                            k0_2.j(
                                den1,
                                60.0,
                                num1,
                                (double) num0 / den0
                            )
                        );
                    if (Double.isNaN(metadata.gpsLongitude) || Double.isInfinite(
                        metadata.gpsLongitude
                    )) {
                        metadata.gpsLongitude = 0.0d;
                    } else if (longitudeWest) {
                        metadata.gpsLongitude = -metadata.gpsLongitude;
                    }

                    longitudeParsed = true;
                } else {
                    longitudeBuffer.allocate(LATITUDE_BYTE_OFFSET);
                    longitudeBuffer.append(array, longitudeOffset + start, end);
                }
            } else {
                longitudeOffset -= count;
            }
        }

        if (longitudeBuffer.complete && !longitudeParsed) {
            int num0 = readInt(0, (byte[]) longitudeBuffer.data);
            int den0 = readInt(4, (byte[]) longitudeBuffer.data);
            int num1 = readInt(8, (byte[]) longitudeBuffer.data);
            int den1 = readInt(12, (byte[]) longitudeBuffer.data);
            int num2 = readInt(16, (byte[]) longitudeBuffer.data);
            int den2 = readInt(20, (byte[]) longitudeBuffer.data);

            metadata.gpsLongitude =
                k0_2.j(
                    den2,
                    3600.0,
                    num2,
                    k0_2.j(
                        den1,
                        60.0,
                        num1,
                        (double) num0 / den0
                    )
                );

            if (Double.isNaN(metadata.gpsLongitude) || Double.isInfinite(
                metadata.gpsLongitude
            )) {
                metadata.gpsLongitude = 0.0d;
            } else if (longitudeWest) {
                metadata.gpsLongitude = -metadata.gpsLongitude;
            }

            longitudeParsed = true;
        }

        // Once the packet start is in this chunk, up to 512 bytes from there are gathered,
        // possibly across chunks.
        if (xmpFound && !xmpBuffer.complete && !xmpBuffer.allocated && !xmpParsed) {
            if (xmpOffset < count) {
                xmpBuffer.allocate(XMP_BYTE_LIMIT);
                xmpBuffer.append(array, xmpOffset + start, end);
            } else {
                xmpOffset -= count;
            }
        }

        if (xmpBuffer.complete && !xmpParsed) {
            // Decoded with the platform default charset. The rating is the single character after
            // the 12-character opening tag, so '<xmp:Rating>4' gives '4' - '0' = 4.
            String xml = new String((byte[]) xmpBuffer.data);
            int ratingStart = xml.indexOf("<xmp:Rating>");

            if (ratingStart > 0) {
                metadata.rating = xml.charAt(ratingStart + 12) - '0';
            }

            xmpParsed = true;
        }

        // Chunks that end before the preview shrink jpegOffset. The first chunk holding preview
        // bytes triggers onMetadataParsed, since jpegLength equals its saved value only before the
        // first write.
        if (jpegOffsetFound && jpegLengthFound) {
            if (count < jpegOffset) {
                jpegOffset -= count;
            } else {
                if (jpegLength == jpegLengthSaved) {
                    listener.onMetadataParsed(metadata);
                }

                // If the rest of the preview fits in this chunk, it is written, the stream is
                // closed and completion is reported. Otherwise the chunk's tail is written and the
                // preview resumes at offset 0 of the next chunk: length 100000 at offset 500 in an
                // 8192-byte chunk writes 7692 and leaves 92308.
                if (count - jpegOffset >= jpegLength) {
                    try {
                        outputStream.write(array, jpegOffset + start, jpegLength);
                        outputStream.close();
                        listener.onOutputComplete(metadata);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    finished = true;
                    return;
                } else {

                    try {
                        outputStream.write(array, jpegOffset + start, count - jpegOffset);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        // A failed partial write stops all further processing of the stream.
                        finished = true;
                    }
                    jpegLength -= count - jpegOffset;
                    jpegOffset = 0;
                }
            }
        }

        // Added after every block, so offsets computed in the next call also account for this
        // chunk's bytes.
        streamOffset += count;
    }


    /**
     * Reads a 4-byte signed int at index in the detected byte order by copying it into the shared
     * scratch array; two threads calling at once would overwrite each other's bytes.
     */
    public final int readInt(int index, byte[] array) {
        System.arraycopy(array, index, intScratch, 0, 4);

        ((Buffer) intBuffer).rewind();

        return intBuffer.order(byteOrder).getInt();
    }

    /**
     * Same as readInt for a 2-byte signed short, so tag ids of 32768 and up come back negative.
     */
    public final short readShort(int index, byte[] array) {
        System.arraycopy(array, index, shortScratch, 0, 2);

        ((Buffer) shortBuffer).rewind();

        return shortBuffer.order(byteOrder).getShort();
    }

    @Override
    public final int getOffset() {
        // Bytes counted so far, as accumulated at the end of each call.
        return streamOffset;
    }

    @Override
    public final boolean isFinished() {
        return finished;
    }
}
