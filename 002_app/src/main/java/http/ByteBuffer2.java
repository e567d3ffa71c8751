package http;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Reads the Sony Camera Remote API live-view stream (the HTTP stream whose URL startLiveview
 * returns) packet by packet. Each packet is an 8-byte common header (start byte 0xFF, payload type
 * 1 = JPEG image or 2 = frame information, sequence number, time stamp), a 128-byte payload header
 * (start code 0x24 0x35 0x68 0x79, 3-byte payload size, 1-byte padding size, ...), the payload and
 * the padding. {@link #drain} returns the next packet's headers and payload as one array, as the
 * live-view decoder (ThumbnailDecoder kind 1) reads them: type at 1, size at 12, JPEG from 136.
 * {@link #start} and {@link #end} mark the buffered bytes not yet returned; -1 when nothing was read
 * from the current {@link #stream}.
 */
public final class ByteBuffer2 {
    private static final int COMMON_HEADER = 8;
    private static final int HEADERS = 136;

    public InputStream stream;
    public boolean active;
    public int start = -1;
    public int end = -1;
    public byte[] buffer = new byte[0x40000];

    /** Reads the next live-view packet: its headers and payload, without the padding. */
    public final byte[] drain() throws IOException {
        if (this.stream == null) {
            throw new IOException("no live-view stream");
        }
        if (this.start < 0 || this.end < 0) {
            this.start = 0;
            this.end = 0;
        }
        // find a common header followed by a payload header
        while (true) {
            fill(COMMON_HEADER);
            byte[] b = this.buffer;
            int p = this.start;
            if ((b[p] & 0xFF) == 0xFF && (b[p + 1] == 1 || b[p + 1] == 2)) {
                fill(HEADERS);
                b = this.buffer;
                p = this.start;
                if (b[p + 8] == 0x24 && b[p + 9] == 0x35 && b[p + 10] == 0x68 && b[p + 11] == 0x79) {
                    break;
                }
            }
            this.start++;
        }
        int p = this.start;
        byte[] b = this.buffer;
        int size = ((b[p + 12] & 0xFF) << 16) | ((b[p + 13] & 0xFF) << 8) | (b[p + 14] & 0xFF);
        int padding = b[p + 15] & 0xFF;
        int length = HEADERS + size;
        fill(length + padding);
        byte[] packet = Arrays.copyOfRange(this.buffer, this.start, this.start + length);
        this.start += length + padding;
        return packet;
    }

    /** Stops reading: the stream is closed and the buffered bytes are dropped. */
    public final void release() {
        this.active = false;
        InputStream is = this.stream;
        this.stream = null;
        this.start = -1;
        this.end = -1;
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** Reads from the stream until at least count bytes from start are buffered. */
    private void fill(int count) throws IOException {
        if (this.start + count > this.buffer.length) {
            int buffered = this.end - this.start;
            byte[] target = count > this.buffer.length ? new byte[Math.max(count, this.buffer.length * 2)] : this.buffer;
            System.arraycopy(this.buffer, this.start, target, 0, buffered);
            this.buffer = target;
            this.start = 0;
            this.end = buffered;
        }
        InputStream is = this.stream;
        while (this.end - this.start < count) {
            if (is == null) {
                throw new IOException("live-view stream closed");
            }
            int n = is.read(this.buffer, this.end, this.buffer.length - this.end);
            if (n < 0) {
                throw new EOFException("live-view stream ended");
            }
            this.end += n;
        }
    }
}
