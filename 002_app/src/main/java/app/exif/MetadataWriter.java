/*
 * Pulls photo metadata and the embedded thumbnail out of a little-endian, TIFF-style byte stream
 * that arrives in chunks, without holding the whole stream in memory. Each call to onDataReceived
 * first reads IFD0 from the first chunk. It then follows IFD0's pointers to the GPS, EXIF and IFD1
 * directories, and from those to the rational values, the XMP packet and the thumbnail they point
 * at. Each pointer becomes a distance from the start of the current chunk and is reduced by each
 * chunk's length until it lands inside one; values that straddle chunks are gathered in
 * SegmentBuffers. Results collect in one PhotoMetadata; after the thumbnail's last bytes are
 * written, the callback receives the metadata and later chunks are ignored.
 */
package app.exif;

import androidx.appcompat.widget.DownloadCallback;

import buffer.SegmentBuffer;

import com.google.android.gms.internal.wearable.k0_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Implements OutputStage: onDataReceived consumes chunks in stream order, getOffset reports how
 * many bytes earlier chunks held, and isFinished turns true once the thumbnail has been handled.
 */
public final class MetadataWriter implements OutputStage {
    /**
     * Pointer targets are held as distances from the start of the chunk being processed. Each is
     * set as an absolute value minus streamOffset, then reduced by each chunk's length until it is
     * smaller than one; that chunk holds the target.
     */
    public int exifIfdOffset;
    public int gpsIfdOffset;
    public int exposureTimeOffset;
    /**
     * For each value, Found means its pointer is known and Parsed means the number is already in
     * metadata; Parsed stops both the direct path and the buffered path from running again.
     */
    public boolean exposureTimeFound;
    public boolean exposureTimeParsed;
    public int fNumberOffset;
    public boolean fNumberFound;
    public boolean fNumberParsed;
    public int exposureBiasOffset;
    public boolean exposureBiasFound;
    public boolean exposureBiasParsed;
    public int focalLengthOffset;
    public boolean focalLengthFound;
    public boolean focalLengthParsed;
    public int latitudeOffset;
    public boolean latitudeFound;
    public boolean latitudeParsed;
    public int longitudeOffset;
    public boolean longitudeFound;
    public boolean longitudeParsed;
    public int xmpOffset;
    public boolean xmpFound;
    public boolean xmpParsed;
    public boolean ifd0Parsed;
    /**
     * Total length of all earlier chunks. It advances only at the end of onDataReceived, so during
     * a call it is the stream position where the current chunk starts.
     */
    public int streamOffset;
    public int ifd1Offset;
    /**
     * Position of the 4-byte IFD1 pointer that follows IFD0's entries, counted from the first
     * chunk's start: 18 bytes plus 12 per entry, so 10 entries put it at 138.
     */
    public int ifd1PointerOffset;
    public boolean ifd1PointerPending;
    public boolean ifd1Found;
    public boolean ifd1Parsed;
    /**
     * Set from the GPS reference entries and applied as a sign when a coordinate is computed; GPS
     * entries are read in an earlier step of the same call, so the flags are ready first.
     */
    public boolean latitudeSouth = false;
    public boolean longitudeWest = false;
    /**
     * Receives the thumbnail bytes and is closed after the last of them is written.
     */
    public final ByteArrayOutputStream output;
    public final DownloadCallback callback;
    /**
     * Thumbnail start and remaining length; both are used up as copying proceeds, so they describe
     * the part not yet copied.
     */
    public int thumbnailOffset;
    public int thumbnailLength;
    public boolean thumbnailOffsetFound;
    public boolean thumbnailLengthFound;
    /**
     * Gathers directory entries that may run past the chunk they start in; each directory buffer
     * is sized to its entry count times 12 once that count is read.
     */
    public final SegmentBuffer ifd0Buffer;
    public boolean exifIfdFound;
    public boolean exifIfdParsed;
    public final SegmentBuffer exifIfdBuffer;
    public boolean gpsIfdFound;
    public boolean gpsIfdParsed;
    public final SegmentBuffer gpsIfdBuffer;
    public final SegmentBuffer ifd1Buffer;
    public final SegmentBuffer latitudeBuffer;
    public final SegmentBuffer longitudeBuffer;
    public final SegmentBuffer fNumberBuffer;
    public final SegmentBuffer exposureTimeBuffer;
    public final SegmentBuffer exposureBiasBuffer;
    public final SegmentBuffer focalLengthBuffer;
    public final SegmentBuffer xmpBuffer;
    /**
     * Scratch arrays wrapped by the two ByteBuffers; readInt and readShort overwrite them on every
     * call.
     */
    public final byte[] intBytes;
    public final ByteBuffer intBuffer;
    public final byte[] shortBytes;
    public final ByteBuffer shortBuffer;
    /**
     * Single result object, filled field by field as values are found and handed to the callback
     * at the end.
     */
    public final PhotoMetadata metadata;
    /**
     * Once true, onDataReceived returns at once, and streamOffset stops advancing.
     */
    public boolean finished;

    /**
     * Stores the sink and the callback and makes one SegmentBuffer for each structure that may
     * need gathering; their sizes are given later through allocate, once a count or a fixed length
     * is known.
     */
    public MetadataWriter(ByteArrayOutputStream output, DownloadCallback callback) {
        this.output = output;
        this.callback = callback;
        this.thumbnailOffset = 0;
        this.thumbnailLength = 0;
        this.thumbnailOffsetFound = false;
        this.thumbnailLengthFound = false;
        this.ifd0Buffer = new SegmentBuffer(1);
        this.exifIfdFound = false;
        this.exifIfdParsed = false;
        this.exifIfdBuffer = new SegmentBuffer(1);
        this.gpsIfdFound = false;
        this.gpsIfdParsed = false;
        this.gpsIfdBuffer = new SegmentBuffer(1);
        this.ifd1Buffer = new SegmentBuffer(1);
        this.latitudeBuffer = new SegmentBuffer(1);
        this.longitudeBuffer = new SegmentBuffer(1);
        this.fNumberBuffer = new SegmentBuffer(1);
        this.exposureTimeBuffer = new SegmentBuffer(1);
        this.exposureBiasBuffer = new SegmentBuffer(1);
        this.focalLengthBuffer = new SegmentBuffer(1);
        this.xmpBuffer = new SegmentBuffer(1);
        this.intBytes = new byte[4];
        this.intBuffer = ByteBuffer.wrap(this.intBytes);
        this.shortBytes = new byte[2];
        this.shortBuffer = ByteBuffer.wrap(this.shortBytes);
        this.metadata = new PhotoMetadata();
        this.finished = false;
    }

    @Override
    public final void onDataReceived(int offset, long inputLength, long outputLengthEstimate, byte[] chunk, int chunkOffset, int chunkLength) {
        // After the thumbnail is done nothing more is parsed, so later chunks leave all state
        // untouched.
        if (this.finished) return;
        // Every buffer is offered the chunk before any new allocation in this call. A buffer
        // allocated further down is filled from this chunk by its own append there, and later
        // chunks reach it through these lines.
        this.ifd0Buffer.append(chunk, chunkOffset, chunkOffset + chunkLength);
        this.exifIfdBuffer.append(chunk, chunkOffset, chunkOffset + chunkLength);
        this.gpsIfdBuffer.append(chunk, chunkOffset, chunkOffset + chunkLength);
        this.ifd1Buffer.append(chunk, chunkOffset, chunkOffset + chunkLength);
        this.latitudeBuffer.append(chunk, chunkOffset, chunkOffset + chunkLength);
        this.longitudeBuffer.append(chunk, chunkOffset, chunkOffset + chunkLength);
        this.fNumberBuffer.append(chunk, chunkOffset, chunkOffset + chunkLength);
        this.exposureTimeBuffer.append(chunk, chunkOffset, chunkOffset + chunkLength);
        this.exposureBiasBuffer.append(chunk, chunkOffset, chunkOffset + chunkLength);
        this.focalLengthBuffer.append(chunk, chunkOffset, chunkOffset + chunkLength);
        this.xmpBuffer.append(chunk, chunkOffset, chunkOffset + chunkLength);

        // Takes the IFD0 header from the first chunk: the 16-bit entry count at byte 16 gives the
        // IFD0 size (10 entries need 120 bytes), and entries are copied from byte 18 on.
        if (!this.ifd0Buffer.complete && !this.ifd0Buffer.allocated) {
            int ifdEntriesSize = this.readShort(chunkOffset + 16, chunk) * 12;
            this.ifd0Buffer.allocate(ifdEntriesSize);
            this.ifd1PointerOffset = ifdEntriesSize + 18;
            this.ifd1PointerPending = true;
            this.ifd0Buffer.append(chunk, chunkOffset + 18, chunkOffset + chunkLength);
        }
        if (this.ifd0Buffer.complete && !this.ifd0Parsed) {
            // Each IFD entry is 12 bytes: tag at 0, value or offset at 8
            for (int i = 0; i < ((byte[]) this.ifd0Buffer.data).length; i = i + 12) {
                // Tags are read as signed shorts, so tag numbers above 32767 appear here as
                // negative constants.
                short tag = this.readShort(i, (byte[]) this.ifd0Buffer.data);
                int val = this.readInt(i + 8, (byte[]) this.ifd0Buffer.data);
                if (tag == -30871) {
                    // Pointer entries such as this one, the GPS one and the XMP one hold absolute
                    // positions; subtracting streamOffset makes them relative to the current
                    // chunk.
                    this.exifIfdOffset = val - this.streamOffset;
                    this.exifIfdFound = true;
                }
                if (tag == -30683) {
                    this.gpsIfdOffset = val - this.streamOffset;
                    this.gpsIfdFound = true;
                }
                if (tag == 274) {
                    this.metadata.orientation = val;
                }
                if (tag == 256) {
                    this.metadata.imageWidth = val;
                    // Only a tag 256 entry marks IFD0 as parsed.
                    this.ifd0Parsed = true;
                }
                if (tag == 257) {
                    this.metadata.imageHeight = val;
                }
                if (tag == 700) {
                    this.xmpOffset = val - this.streamOffset;
                    this.xmpFound = true;
                }
            }
        }

        // Locates the IFD1 pointer: it is read once its position falls inside this chunk, and
        // otherwise pulled back by this chunk's length. With 100-byte chunks, position 138 becomes
        // 38 and is read from the second chunk. The value read is absolute, so it is made
        // chunk-relative too.
        if (this.ifd1PointerPending && !this.ifd1Found) {
            if (this.ifd1PointerOffset < chunkLength) {
                this.ifd1Offset = this.readInt(this.ifd1PointerOffset + chunkOffset, chunk) - this.streamOffset;
                this.ifd1Found = true;
            } else {
                this.ifd1PointerOffset = this.ifd1PointerOffset - chunkLength;
            }
        }
        // The GPS directory starts with its own 16-bit entry count; the buffer is sized from that
        // count and filled from 2 bytes later. As in every step below, an offset not yet inside a
        // chunk is reduced by this chunk's length and checked again on the next call.
        if (this.gpsIfdFound && !this.gpsIfdBuffer.complete && !this.gpsIfdBuffer.allocated) {
            if (this.gpsIfdOffset < chunkLength) {
                this.gpsIfdBuffer.allocate(this.readShort(this.gpsIfdOffset + chunkOffset, chunk) * 12);
                this.gpsIfdBuffer.append(chunk, this.gpsIfdOffset + 2 + chunkOffset, chunkOffset + chunkLength);
            } else {
                this.gpsIfdOffset = this.gpsIfdOffset - chunkLength;
            }
        }
        // GPS entries 2 and 4 point to the coordinate rationals. Entries 1 and 3 hold the
        // reference letter inline, and that value, read as a little-endian int, equals the
        // character code only when its other three bytes are zero.
        if (this.gpsIfdBuffer.complete && !this.gpsIfdParsed) {
            for (int i = 0; i < ((byte[]) this.gpsIfdBuffer.data).length; i = i + 12) {
                short tag = this.readShort(i, (byte[]) this.gpsIfdBuffer.data);
                int val = this.readInt(i + 8, (byte[]) this.gpsIfdBuffer.data);
                if (tag == 2) {
                    this.latitudeOffset = val - this.streamOffset;
                    this.latitudeFound = true;
                }
                if (tag == 4) {
                    this.longitudeOffset = val - this.streamOffset;
                    this.longitudeFound = true;
                }
                if (tag == 1 && val == 'S') {
                    this.latitudeSouth = true;
                }
                if (tag == 3 && val == 'W') {
                    this.longitudeWest = true;
                }
            }
            this.gpsIfdParsed = true;
        }

        // IFD1 is located the same way; this step comes after the pointer step, so a pointer found
        // in this call can be used at once.
        if (this.ifd1Found && !this.ifd1Buffer.complete && !this.ifd1Buffer.allocated) {
            if (this.ifd1Offset < chunkLength) {
                this.ifd1Buffer.allocate(this.readShort(this.ifd1Offset + chunkOffset, chunk) * 12);
                this.ifd1Buffer.append(chunk, this.ifd1Offset + 2 + chunkOffset, chunkOffset + chunkLength);
            } else {
                this.ifd1Offset = this.ifd1Offset - chunkLength;
            }
        }
        // Entries 513 and 514 give the thumbnail's absolute start and its byte length; only the
        // start has to be made chunk-relative.
        if (this.ifd1Buffer.complete && !this.ifd1Parsed) {
            for (int i = 0; i < ((byte[]) this.ifd1Buffer.data).length; i = i + 12) {
                short tag = this.readShort(i, (byte[]) this.ifd1Buffer.data);
                int val = this.readInt(i + 8, (byte[]) this.ifd1Buffer.data);
                if (tag == 513) {
                    this.thumbnailOffset = val - this.streamOffset;
                    this.thumbnailOffsetFound = true;
                }
                if (tag == 514) {
                    this.thumbnailLength = val;
                    this.thumbnailLengthFound = true;
                }
            }
            this.ifd1Parsed = true;
        }

        // The EXIF directory is located and sized the same way as the GPS directory and IFD1.
        if (this.exifIfdFound && !this.exifIfdBuffer.complete && !this.exifIfdBuffer.allocated) {
            if (this.exifIfdOffset < chunkLength) {
                this.exifIfdBuffer.allocate(this.readShort(this.exifIfdOffset + chunkOffset, chunk) * 12);
                this.exifIfdBuffer.append(chunk, this.exifIfdOffset + 2 + chunkOffset, chunkOffset + chunkLength);
            } else {
                this.exifIfdOffset = this.exifIfdOffset - chunkLength;
            }
        }
        if (this.exifIfdBuffer.complete && !this.exifIfdParsed) {
            for (int i = 0; i < ((byte[]) this.exifIfdBuffer.data).length; i = i + 12) {
                short tag = this.readShort(i, (byte[]) this.exifIfdBuffer.data);
                int val = this.readInt(i + 8, (byte[]) this.exifIfdBuffer.data);
                // Tag -30681 sets iso outright, while tag -30670 sets it only when the value so
                // far is under 50, so entry order decides the result when both tags appear.
                if (tag == -30681) {
                    this.metadata.iso = val;
                }
                if (tag == -30670 && this.metadata.iso < 50) {
                    this.metadata.iso = val;
                }
                // These four entries point to 8-byte rationals stored elsewhere in the stream.
                if (tag == -32102) {
                    this.exposureTimeFound = true;
                    this.exposureTimeOffset = val - this.streamOffset;
                }
                if (tag == -32099) {
                    this.fNumberFound = true;
                    this.fNumberOffset = val - this.streamOffset;
                }
                if (tag == -28156) {
                    this.exposureBiasFound = true;
                    this.exposureBiasOffset = val - this.streamOffset;
                }
                if (tag == -28150) {
                    this.focalLengthFound = true;
                    this.focalLengthOffset = val - this.streamOffset;
                }
            }
            this.exifIfdParsed = true;
        }

        // A rational is two little-endian ints, numerator then denominator, divided as doubles: 1
        // and 125 give 0.008, and a zero denominator gives Infinity or NaN instead of an
        // exception. When the in-chunk test passes, both ints are read directly; otherwise an
        // 8-byte buffer is started here and filled from later chunks.
        if (this.exposureTimeFound && !this.exposureTimeBuffer.complete && !this.exposureTimeBuffer.allocated && !this.exposureTimeParsed) {
            if (this.exposureTimeOffset >= chunkLength) {
                this.exposureTimeOffset = this.exposureTimeOffset - chunkLength;
            } else if (this.exposureTimeOffset + 8 + chunkOffset < chunkLength) {
                double val = (double) this.readInt(this.exposureTimeOffset + chunkOffset, chunk) / this.readInt(this.exposureTimeOffset + 4 + chunkOffset, chunk);
                this.metadata.exposureTime = val;
                this.exposureTimeParsed = true;
            } else {
                this.exposureTimeBuffer.allocate(8);
                this.exposureTimeBuffer.append(chunk, this.exposureTimeOffset + chunkOffset, chunkOffset + chunkLength);
            }
        }
        // Buffered path: runs once all 8 bytes are gathered, possibly in a later call, and
        // computes the same quotient as the direct read.
        if (this.exposureTimeBuffer.complete && !this.exposureTimeParsed) {
            double val = (double) this.readInt(0, (byte[]) this.exposureTimeBuffer.data) / this.readInt(4, (byte[]) this.exposureTimeBuffer.data);
            this.metadata.exposureTime = val;
            this.exposureTimeParsed = true;
        }

        // Same direct-or-buffered read for exposure bias; a signed numerator such as -2 over 3
        // gives about -0.667.
        if (this.exposureBiasFound && !this.exposureBiasBuffer.complete && !this.exposureBiasBuffer.allocated && !this.exposureBiasParsed) {
            if (this.exposureBiasOffset >= chunkLength) {
                this.exposureBiasOffset = this.exposureBiasOffset - chunkLength;
            } else if (this.exposureBiasOffset + 8 + chunkOffset < chunkLength) {
                double val = (double) this.readInt(this.exposureBiasOffset + chunkOffset, chunk) / this.readInt(this.exposureBiasOffset + 4 + chunkOffset, chunk);
                this.metadata.exposureBias = val;
                this.exposureBiasParsed = true;
            } else {
                this.exposureBiasBuffer.allocate(8);
                this.exposureBiasBuffer.append(chunk, this.exposureBiasOffset + chunkOffset, chunkOffset + chunkLength);
            }
        }
        if (this.exposureBiasBuffer.complete && !this.exposureBiasParsed) {
            double val = (double) this.readInt(0, (byte[]) this.exposureBiasBuffer.data) / this.readInt(4, (byte[]) this.exposureBiasBuffer.data);
            this.metadata.exposureBias = val;
            this.exposureBiasParsed = true;
        }

        // Same direct-or-buffered read for the f-number.
        if (this.fNumberFound && !this.fNumberBuffer.complete && !this.fNumberBuffer.allocated && !this.fNumberParsed) {
            if (this.fNumberOffset >= chunkLength) {
                this.fNumberOffset = this.fNumberOffset - chunkLength;
            } else if (this.fNumberOffset + 8 + chunkOffset < chunkLength) {
                double val = (double) this.readInt(this.fNumberOffset + chunkOffset, chunk) / this.readInt(this.fNumberOffset + 4 + chunkOffset, chunk);
                this.metadata.fNumber = val;
                this.fNumberParsed = true;
            } else {
                this.fNumberBuffer.allocate(8);
                this.fNumberBuffer.append(chunk, this.fNumberOffset + chunkOffset, chunkOffset + chunkLength);
            }
        }
        if (this.fNumberBuffer.complete && !this.fNumberParsed) {
            double val = (double) this.readInt(0, (byte[]) this.fNumberBuffer.data) / this.readInt(4, (byte[]) this.fNumberBuffer.data);
            this.metadata.fNumber = val;
            this.fNumberParsed = true;
        }

        // Same direct-or-buffered read for the focal length.
        if (this.focalLengthFound && !this.focalLengthBuffer.complete && !this.focalLengthBuffer.allocated && !this.focalLengthParsed) {
            if (this.focalLengthOffset >= chunkLength) {
                this.focalLengthOffset = this.focalLengthOffset - chunkLength;
            } else if (this.focalLengthOffset + 8 + chunkOffset < chunkLength) {
                double val = (double) this.readInt(this.focalLengthOffset + chunkOffset, chunk) / this.readInt(this.focalLengthOffset + 4 + chunkOffset, chunk);
                this.metadata.focalLength = val;
                this.focalLengthParsed = true;
            } else {
                this.focalLengthBuffer.allocate(8);
                this.focalLengthBuffer.append(chunk, this.focalLengthOffset + chunkOffset, chunkOffset + chunkLength);
            }
        }
        if (this.focalLengthBuffer.complete && !this.focalLengthParsed) {
            double val = (double) this.readInt(0, (byte[]) this.focalLengthBuffer.data) / this.readInt(4, (byte[]) this.focalLengthBuffer.data);
            this.metadata.focalLength = val;
            this.focalLengthParsed = true;
        }

        // A coordinate is three rationals in 24 bytes. The six ints are passed to k0_2.j together
        // with 60.0 and 3600.0, and a NaN or infinite result is stored as 0.0 and never given a
        // sign.
        if (this.latitudeFound && !this.latitudeBuffer.complete && !this.latitudeBuffer.allocated && !this.latitudeParsed) {
            if (this.latitudeOffset >= chunkLength) {
                this.latitudeOffset = this.latitudeOffset - chunkLength;
            } else if (this.latitudeOffset + 24 + chunkOffset < chunkLength) {
                int dLat0 = this.readInt(this.latitudeOffset + chunkOffset, chunk);
                int dLat1 = this.readInt(4 + this.latitudeOffset + chunkOffset, chunk);
                int lat60 = this.readInt(8 + this.latitudeOffset + chunkOffset, chunk);
                int lat61 = this.readInt(12 + this.latitudeOffset + chunkOffset, chunk);
                int lat3600 = this.readInt(16 + this.latitudeOffset + chunkOffset, chunk);
                this.metadata.gpsLatitude = k0_2.j(this.readInt(20 + this.latitudeOffset + chunkOffset, chunk), 3600.0, lat3600,
                        k0_2.j(lat61, 60.0, lat60, (double) dLat0 / dLat1));
                // The south flag negates only a finite value; a result of 12.5 with reference S
                // becomes -12.5.
                if (!Double.isNaN(this.metadata.gpsLatitude) && !Double.isInfinite(this.metadata.gpsLatitude)) {
                    if (this.latitudeSouth) {
                        this.metadata.gpsLatitude = -this.metadata.gpsLatitude;
                    }
                } else {
                    this.metadata.gpsLatitude = 0.0;
                }
                this.latitudeParsed = true;
            } else {
                this.latitudeBuffer.allocate(24);
                this.latitudeBuffer.append(chunk, this.latitudeOffset + chunkOffset, chunkOffset + chunkLength);
            }
        }
        // Buffered form of the same computation, reading the six ints from the gathered 24 bytes.
        if (this.latitudeBuffer.complete && !this.latitudeParsed) {
            int lat0 = this.readInt(0, (byte[]) this.latitudeBuffer.data);
            int lat1 = this.readInt(4, (byte[]) this.latitudeBuffer.data);
            int lat60 = this.readInt(8, (byte[]) this.latitudeBuffer.data);
            int lat61 = this.readInt(12, (byte[]) this.latitudeBuffer.data);
            int lat3600 = this.readInt(16, (byte[]) this.latitudeBuffer.data);
            this.metadata.gpsLatitude = k0_2.j(this.readInt(20, (byte[]) this.latitudeBuffer.data), 3600.0, lat3600,
                    k0_2.j(lat61, 60.0, lat60, (double) lat0 / lat1));
            if (!Double.isNaN(this.metadata.gpsLatitude) && !Double.isInfinite(this.metadata.gpsLatitude)) {
                if (this.latitudeSouth) {
                    this.metadata.gpsLatitude = -this.metadata.gpsLatitude;
                }
            } else {
                this.metadata.gpsLatitude = 0.0;
            }
            this.latitudeParsed = true;
        }

        // Longitude follows the latitude steps exactly, with the west flag supplying the sign.
        if (this.longitudeFound && !this.longitudeBuffer.complete && !this.longitudeBuffer.allocated && !this.longitudeParsed) {
            if (this.longitudeOffset >= chunkLength) {
                this.longitudeOffset = this.longitudeOffset - chunkLength;
            } else if (this.longitudeOffset + 24 + chunkOffset < chunkLength) {
                int dLon0 = this.readInt(this.longitudeOffset + chunkOffset, chunk);
                int dLon1 = this.readInt(4 + this.longitudeOffset + chunkOffset, chunk);
                int lon60 = this.readInt(8 + this.longitudeOffset + chunkOffset, chunk);
                int lon61 = this.readInt(12 + this.longitudeOffset + chunkOffset, chunk);
                int lon3600 = this.readInt(16 + this.longitudeOffset + chunkOffset, chunk);
                this.metadata.gpsLongitude = k0_2.j(this.readInt(20 + this.longitudeOffset + chunkOffset, chunk), 3600.0, lon3600,
                        k0_2.j(lon61, 60.0, lon60, (double) dLon0 / dLon1));
                if (!Double.isNaN(this.metadata.gpsLongitude) && !Double.isInfinite(this.metadata.gpsLongitude)) {
                    if (this.longitudeWest) {
                        this.metadata.gpsLongitude = -this.metadata.gpsLongitude;
                    }
                } else {
                    this.metadata.gpsLongitude = 0.0;
                }
                this.longitudeParsed = true;
            } else {
                this.longitudeBuffer.allocate(24);
                this.longitudeBuffer.append(chunk, this.longitudeOffset + chunkOffset, chunkOffset + chunkLength);
            }
        }
        // Buffered longitude path, used when the 24 bytes straddled chunks.
        if (this.longitudeBuffer.complete && !this.longitudeParsed) {
            int lon0 = this.readInt(0, (byte[]) this.longitudeBuffer.data);
            int lon1 = this.readInt(4, (byte[]) this.longitudeBuffer.data);
            int lon60 = this.readInt(8, (byte[]) this.longitudeBuffer.data);
            int lon61 = this.readInt(12, (byte[]) this.longitudeBuffer.data);
            int lon3600 = this.readInt(16, (byte[]) this.longitudeBuffer.data);
            this.metadata.gpsLongitude = k0_2.j(this.readInt(20, (byte[]) this.longitudeBuffer.data), 3600.0, lon3600,
                    k0_2.j(lon61, 60.0, lon60, (double) lon0 / lon1));
            if (!Double.isNaN(this.metadata.gpsLongitude) && !Double.isInfinite(this.metadata.gpsLongitude)) {
                if (this.longitudeWest) {
                    this.metadata.gpsLongitude = -this.metadata.gpsLongitude;
                }
            } else {
                this.metadata.gpsLongitude = 0.0;
            }
            this.longitudeParsed = true;
        }

        // Only a sample of the XMP packet is read: the first 512 bytes from its start, so a rating
        // placed later in the packet is not seen.
        if (this.xmpFound && !this.xmpBuffer.complete && !this.xmpBuffer.allocated && !this.xmpParsed) {
            if (this.xmpOffset >= chunkLength) {
                this.xmpOffset = this.xmpOffset - chunkLength;
            } else {
                this.xmpBuffer.allocate(0x200);
                this.xmpBuffer.append(chunk, this.xmpOffset + chunkOffset, chunkOffset + chunkLength);
            }
        }
        if (this.xmpBuffer.complete && !this.xmpParsed) {
            // Decodes the bytes with the platform default charset.
            String xmp = new String((byte[]) this.xmpBuffer.data);
            // "<xmp:Rating>" is 12 characters long, so idx + 12 is the digit after the tag. A
            // match at index 0 is skipped by the idx > 0 test.
            int idx = xmp.indexOf("<xmp:Rating>");
            if (idx > 0) {
                // The digit's character minus '0' gives the rating, so '5' gives 5.
                this.metadata.rating = xmp.charAt(idx + 12) - '0';
            } else {
                // In the attribute form xmp:Rating="4", the 11-character prefix is followed by a
                // quote, so idx + 12 again lands on the digit and gives 4.
                idx = xmp.indexOf("xmp:Rating=");
                if (idx > 0) {
                    this.metadata.rating = xmp.charAt(idx + 12) - '0';
                }
            }
            this.xmpParsed = true;
        }

        // Copy the embedded thumbnail, possibly spread over several chunks
        if (this.thumbnailOffsetFound && this.thumbnailLengthFound) {
            // Until the thumbnail start lies inside this chunk, it is pulled back by the chunk
            // length. Example: start 1000, length 5000, 4096-byte chunks; the first copy takes
            // 3096 bytes, leaving 1904, which the next chunk covers completely.
            if (chunkLength < this.thumbnailOffset) {
                this.thumbnailOffset = this.thumbnailOffset - chunkLength;
            } else {
                OutputStream output = this.output;
                // When the rest of the thumbnail fits in this chunk, it is written, the stream is
                // closed and the callback receives the metadata. finished is set even if writing
                // threw, so the copy is never retried.
                if (chunkLength - this.thumbnailOffset >= this.thumbnailLength) {
                    try {
                        output.write(chunk, this.thumbnailOffset + chunkOffset, this.thumbnailLength);
                        output.close();
                        this.callback.f(this.metadata);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    this.finished = true;
                    return;
                }
                // Otherwise the chunk's tail from the thumbnail start is written and the remaining
                // length is cut by that many bytes. The start becomes 0 because the next chunk
                // continues at its first byte.
                try {
                    output.write(chunk, this.thumbnailOffset + chunkOffset, chunkLength - this.thumbnailOffset);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                this.thumbnailLength -= chunkLength - this.thumbnailOffset;
                this.thumbnailOffset = 0;
            }
        }

        // Runs on every call that does not finish, after all offsets above have been used relative
        // to this chunk; the finishing return skips it.
        this.streamOffset = this.streamOffset + chunkLength;
    }

    /**
     * Copies four bytes at position into the scratch array and reads them little-endian, so bytes
     * 1, 0, 0, 0 give 1. The rewind resets the position that the previous getInt left behind.
     */
    public final int readInt(int position, byte[] data) {
        System.arraycopy(data, position, this.intBytes, 0, 4);
        ((Buffer) this.intBuffer).rewind();
        return this.intBuffer.order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    /**
     * Two-byte counterpart that returns a signed short: bytes 16, 0 give 16, and any value whose
     * second byte has its top bit set comes out negative.
     */
    public final short readShort(int position, byte[] data) {
        System.arraycopy(data, position, this.shortBytes, 0, 2);
        ((Buffer) this.shortBuffer).rewind();
        return this.shortBuffer.order(ByteOrder.LITTLE_ENDIAN).getShort();
    }

    @Override
    public final int getOffset() {
        return this.streamOffset;
    }

    @Override
    public final boolean isFinished() {
        return this.finished;
    }
}
