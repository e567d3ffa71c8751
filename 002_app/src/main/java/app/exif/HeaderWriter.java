/*
 * Reads a 108-byte header from the start of the stream, prints parts of it to standard output and
 * takes the payload's position and length from it. It then copies that many bytes to the output
 * stream across as many chunks as needed. The payload position becomes an offset relative to the
 * current chunk and counts down by each chunk's length, and the listener receives null when the
 * copy starts and when it ends.
 */
package app.exif;

import buffer.SegmentBuffer;

import packet.ByteReader;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Reads a fixed 108-byte header and copies the payload it describes to the output stream.
 */
public final class HeaderWriter implements OutputStage {
    public boolean headerParsed;
    /**
     * Counts down as chunks are written; payloadLengthHeader keeps the original value, so equality
     * means nothing has been written yet.
     */
    public int payloadLength;
    public int payloadOffset;
    public int payloadLengthHeader;
    public final OutputStream output;
    public final MetadataListener listener;
    public boolean finished;
    public final SegmentBuffer headerBuffer;
    public int streamPosition;

    public HeaderWriter(OutputStream outputStream, MetadataListener metadataListener) {
        this.output = outputStream;
        this.listener = metadataListener;
        this.finished = false;
        this.headerBuffer = new SegmentBuffer(1);
        this.streamPosition = 0;
    }

    @Override // stream.DataSink
    public final void onDataReceived(int chunkIndex, long chunkPosition, long totalSize, byte[] data, int offset, int length) {
        if (this.finished) {
            return;
        }
        int end = length + offset;
        SegmentBuffer headerBuffer = this.headerBuffer;
        headerBuffer.append(data, offset, end);
        // Runs only on the first call, so the header is always taken from the start of the stream;
        // the buffer gathers it across chunks if the first chunk is shorter than 108 bytes.
        if (!headerBuffer.complete && !headerBuffer.allocated) {
            headerBuffer.allocate(108);
            headerBuffer.append(data, offset, end);
        }
        if (headerBuffer.complete && !this.headerParsed) {
            byte[] header = (byte[]) headerBuffer.data;
            ByteReader byteReader = new ByteReader(header);
            // These prints show header bytes 0–59 as text and as hex, and they set no state.
            System.out.println(new String(new byte[]{header[0], header[1], header[2], header[3], header[4], header[5], header[6], header[7], header[8], header[9], header[10], header[11], header[12], header[13], header[14], header[15]}));
            System.out.println(ByteReader.toHex(byteReader.readInt(16)));
            System.out.println(ByteReader.toHex(byteReader.readLong(16)));
            System.out.println(new String(new byte[]{header[16], header[17], header[18], header[19]}));
            System.out.println(new String(new byte[]{header[20], header[21], header[22], header[23], header[24], header[25], header[26], header[27]}));
            System.out.println(new String(header, 28, 32));
            // The pointer at 84 is made relative to the chunk in which the header completed, and
            // the length at 88 is kept twice so the first write can be detected.
            this.payloadOffset = byteReader.readInt(84) - this.streamPosition;
            this.payloadLengthHeader = this.payloadLength = byteReader.readInt(88);
            this.headerParsed = true;
        }
        if (this.headerParsed) {
            int remainingOffset = this.payloadOffset;
            if (remainingOffset > length) {
                this.payloadOffset = remainingOffset - length;
            } else {
                if (this.payloadLength == this.payloadLengthHeader) {
                    this.listener.onMetadataParsed(null);
                }
                int start = this.payloadOffset;
                // The rest of the payload lies in this chunk; finished is set even if writing or
                // closing throws.
                if ((length - start) - this.payloadLength >= 0) {
                    try {
                        this.output.write(data, start + offset, this.payloadLength);
                        this.output.close();
                        this.listener.onOutputComplete(null);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    this.finished = true;
                } else {
                    int available = length - start;
                    // available is zero when the payload starts exactly at this chunk's end, and
                    // then nothing is written.
                    if (available > 0) {
                        try {
                            this.output.write(data, start + offset, available);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    this.payloadLength -= available;
                }
                this.payloadOffset = 0;
            }
        }
        // Kept last so that payloadOffset, computed earlier in the call, stays relative to this
        // chunk.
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
}
