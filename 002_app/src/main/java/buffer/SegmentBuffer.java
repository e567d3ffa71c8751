package buffer;

/**
 * Collects one segment of a stream that arrives in chunks (an IFD, a rational value, an MP4 box...).
 * The parser calls {@link #append} with every chunk; nothing is kept until {@link #allocate} has
 * said how many bytes the segment has. Then bytes are copied into {@link #data} chunk after chunk
 * until it is full, and {@link #complete} is set.
 */
public final class SegmentBuffer {
    public byte[] data;
    // allocate() was called: the segment's start has been found and its size is known
    public boolean allocated;
    // all bytes of the segment are in data
    public boolean complete;
    // how many bytes of data are filled
    private int filled;

    public SegmentBuffer(int initialCapacity) {
        this.data = new byte[Math.max(0, initialCapacity)];
    }

    /**
     * Starts collecting a segment of {@code size} bytes; a size of 0 (or less) is complete at once.
     */
    public final void allocate(int size) {
        if (size < 0) {
            size = 0;
        }
        this.data = new byte[size];
        this.filled = 0;
        this.allocated = true;
        this.complete = size == 0;
    }

    /**
     * Copies {@code chunk[from..to)} into the segment, as far as it still has room.
     * Does nothing before {@link #allocate} or once the segment is complete.
     */
    public final void append(byte[] chunk, int from, int to) {
        if (!this.allocated || this.complete || chunk == null) {
            return;
        }
        if (from < 0) {
            from = 0;
        }
        if (to > chunk.length) {
            to = chunk.length;
        }
        if (from >= to) {
            return;
        }
        int count = Math.min(to - from, this.data.length - this.filled);
        System.arraycopy(chunk, from, this.data, this.filled, count);
        this.filled += count;
        if (this.filled >= this.data.length) {
            this.complete = true;
        }
    }
}
