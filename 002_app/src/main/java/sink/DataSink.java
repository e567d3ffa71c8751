package sink;

/**
 * Receives the data phase of a camera transfer chunk by chunk, as it arrives.
 */
public interface DataSink {
    /**
     * @param id       the transaction the bytes belong to
     * @param size     the size of the whole data phase as the camera announced it (0 when unknown)
     * @param received how many bytes have arrived so far, this chunk included
     * @param data     the buffer holding the chunk
     * @param start    where the chunk starts in {@code data}
     * @param length   how many bytes of {@code data} belong to the chunk
     */
    void onDataReceived(int id, long size, long received, byte[] data, int start, int length);
}
